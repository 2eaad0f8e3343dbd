/*
 * Loads actual requests ten per page from the request model, adds each page to the shared cache
 * and passes it to the loader while the view is attached. Errors go through the base error
 * handling first and then hide the progress indicators and show the message.
 */
package ru.velrefen.screens.requests.list;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.repository.models.Request;

class ActualRequestsController<V extends RequestsListViewOperations> extends
        RequestsController<V> implements RequestsControllerOperations<V> {
    @Override
    public void loadPage(int page, ItemsLoader<Request> itemsLoader) {
        requestModel.getActualRequests(page, 10, (items, hasMorePages) -> {
            cachedRequests.addAll(items);
            // The loader gets its own copy, separate from the list that was cached.
            List<Request> frozenItems = new ArrayList<>(items);

            // If the view has gone, the page is still cached but not delivered.
            if (isViewAttached()) {
                getView().hideLoading();
                getView().hideRefreshing();
                itemsLoader.onItemsLoaded(frozenItems, hasMorePages);
            }
        }, (throwError) -> {
            onLoadingError();
            if (isViewAttached()) {
                getView().hideLoading();
                getView().hideRefreshing();
                getView().showIconMessage(throwError.getMessage());
            }
        });
    }
}
