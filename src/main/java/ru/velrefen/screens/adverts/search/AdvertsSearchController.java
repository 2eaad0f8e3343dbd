/*
 * Plugs the adverts search model into the shared global search controller, and logs every
 * submitted query as an analytics event.
 */
package ru.velrefen.screens.adverts.search;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controllers.GlobalSearchController;
import ru.velrefen.mvc.model_operations.SearchModelOperations;
import ru.velrefen.mvc.models.AdvertsSearchModel;
import ru.velrefen.screens.search.GlobalSearchViewOperations;

class AdvertsSearchController<V extends GlobalSearchViewOperations> extends GlobalSearchController<V> {

    @Override
    public SearchModelOperations getSearchModel() {
        // Builds a new AdvertsSearchModel on every call.
        return new AdvertsSearchModel();
    }

    @Override
    public void search(String query) {
        super.search(query);
        // Runs after the base search has been started, and sends the raw query text as the event
        // value.
        AnalyticsHelper.sendEvent("Новости", "news_search: Отправлен поисковый запрос", query);
    }
}
