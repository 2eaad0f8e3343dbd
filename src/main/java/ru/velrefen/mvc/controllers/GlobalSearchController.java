/*
 * Base for global search screens, whose search model comes from the subclass. Each search shows
 * loading, and a reply replaces the cached results and is shown only when it belongs to the newest
 * request. The cache outlives the view, so a view that attaches again sees the last results at
 * once instead of the loading state.
 */
package ru.velrefen.mvc.controllers;

import java.util.Date;
import java.util.List;

import ru.velrefen.mvc.model_operations.SearchModelOperations;
import ru.velrefen.repository.models.SearchResult;
import ru.velrefen.screens.search.GlobalSearchControllerOperations;
import ru.velrefen.screens.search.GlobalSearchViewOperations;

public abstract class GlobalSearchController<V extends GlobalSearchViewOperations> extends MainController<V> implements GlobalSearchControllerOperations<V> {

    private SearchModelOperations searchModel;
    /**
     * Start time in milliseconds of the newest search. Two searches started in the same
     * millisecond share this tag, so replies to both are accepted.
     */
    private long lastRequestStartTime;
    private List<SearchResult> cachedResults;

    public GlobalSearchController() {
        // getSearchModel runs from this constructor, before any subclass field initializers, so
        // implementations must not depend on subclass fields.
        this.searchModel = getSearchModel();
    }

    @Override
    public void onTakeView(V view, boolean fromSaveInstanceState) {
        super.onTakeView(view, fromSaveInstanceState);
        if (cachedResults == null) getView().showLoading();
        else {
            getView().hideLoading();
            getView().showResults(cachedResults);
        }
    }

    @Override
    public void search(String query) {
        getView().showLoading();
        long requestStartTime = new Date().getTime();
        lastRequestStartTime = requestStartTime;
        searchModel.search(query, cachedResults -> {
            // An older request that finishes after a newer one has started updates neither the
            // cache nor the view.
            if (requestStartTime != lastRequestStartTime) return;
            this.cachedResults = cachedResults;
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showResults(cachedResults);
            }
        }, error -> {
            if (isViewAttached() && requestStartTime == lastRequestStartTime) {
                getView().hideLoading();
            }
        });
    }

    protected abstract SearchModelOperations getSearchModel();
}
