/*
 * Lists actual requests: supplies the empty-screen title and subtitle and creates the controller
 * that loads actual pages.
 */
package ru.velrefen.screens.requests.list;

import ru.velrefen.R;
import ru.velrefen.widgets.EmptyScreenWidget;

public class ActualRequestsListFragment extends RequestsListFragment {
    @Override
    protected void bindEmptyScreen(EmptyScreenWidget emptyScreen) {
        emptyScreen.setTitle(getString(R.string.actual_requests_empty_message));
        emptyScreen.setSubtitle(getString(R.string.requests_empty_extra_message));
    }

    @Override
    protected RequestsControllerOperations<RequestsListViewOperations> createController() {
        // Each call yields a new controller with its own cache.
        return new ActualRequestsController<>();
    }
}
