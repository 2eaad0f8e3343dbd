/*
 * Lists archived requests, setting only an empty-screen title and creating an archived-requests
 * controller.
 */
package ru.velrefen.screens.requests.list;

import ru.velrefen.R;
import ru.velrefen.widgets.EmptyScreenWidget;

public class ArchivedRequestsListFragment extends RequestsListFragment {
    @Override
    protected void bindEmptyScreen(EmptyScreenWidget emptyScreen) {
        // No subtitle is set for this list.
        emptyScreen.setTitle(getString(R.string.archived_requests_empty_message));
    }

    @Override
    protected RequestsControllerOperations<RequestsListViewOperations> createController() {
        return new ArchivedRequestsController<>();
    }
}
