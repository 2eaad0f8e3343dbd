/*
 * Request search controller: supplies a RequestsSearchModel as the search model, and after the
 * inherited search runs it sends an analytics event carrying the raw query.
 */
package ru.velrefen.screens.requests.search;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controllers.GlobalSearchController;
import ru.velrefen.mvc.model_operations.SearchModelOperations;
import ru.velrefen.mvc.models.RequestsSearchModel;
import ru.velrefen.screens.search.GlobalSearchViewOperations;

class RequestsSearchController<V extends GlobalSearchViewOperations> extends GlobalSearchController<V> {

    @Override
    public SearchModelOperations getSearchModel() {
        return new RequestsSearchModel();
    }

    @Override
    public void search(String query) {
        super.search(query);
        // The event is sent after super.search, so each query handed to this controller is
        // searched first and then logged with its text.
        AnalyticsHelper.sendEvent("Каталог услуг", "ticket_search: Отправлен поисковый запрос", query);
    }
}
