/*
 * Loads archived requests ten per page, caching each page and forwarding it to the loader while
 * the view is attached; errors hide the progress indicators and show the message.
 */
package ru.velrefen.screens.requests.list;

import java.util.ArrayList;

import ru.velrefen.repository.models.Request;

class ArchivedRequestsController<V extends RequestsListViewOperations> extends RequestsController<V> {
    @Override
    public void loadPage(int page, ItemsLoader<Request> itemsLoader) {
        requestModel.getArchivedRequests(page, 10, (items, hasMorePages) -> {
            // Re-creates the cache if it was set to null, before appending the page.
            if (cachedRequests == null) {
                cachedRequests = new ArrayList<>();
            }
            cachedRequests.addAll(items);

            if (isViewAttached()) {
                getView().hideLoading();
                getView().hideRefreshing();
                // Unlike the actual-requests controller, this passes on the same list that was
                // cached.
                itemsLoader.onItemsLoaded(items, hasMorePages);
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
