/*
 * Runs the inherited global search against a documents-only model and reports every query to
 * analytics.
 */
package ru.velrefen.screens.documents.search;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controllers.GlobalSearchController;
import ru.velrefen.mvc.model_operations.SearchModelOperations;
import ru.velrefen.mvc.models.DocumentsSearchModel;
import ru.velrefen.screens.search.GlobalSearchViewOperations;

class DocumentsSearchController<V extends GlobalSearchViewOperations> extends GlobalSearchController<V> {

    @Override
    public SearchModelOperations getSearchModel() {
        return new DocumentsSearchModel();
    }

    @Override
    public void search(String query) {
        super.search(query);
        // The event is sent on every call after the inherited search has started, with the raw
        // query as its value.
        AnalyticsHelper.sendEvent("Документы", "documents_search: Отправлен поисковый запрос", query);
    }
}
