/*
 * Shared base for the request list controllers: it holds the page cache and the request model that
 * subclasses load from, and adds loading and refresh behaviour on top of pagination. When a view
 * is taken, it shows or hides the fast creation button according to the stored properties.
 */
package ru.velrefen.screens.requests.list;

import androidx.annotation.CallSuper;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.mvc.controllers.PaginationController;
import ru.velrefen.mvc.model_operations.RequestModelOperations;
import ru.velrefen.mvc.models.RequestModel;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.Properties;
import ru.velrefen.repository.models.Request;

abstract class RequestsController<V extends RequestsListViewOperations> extends PaginationController<Request, V> implements RequestsControllerOperations<V> {
    List<Request> cachedRequests = new ArrayList<>();
    protected RequestModelOperations requestModel = new RequestModel();

    @Override
    public void onTakeView(V view, boolean firsTime) {
        super.onTakeView(view, firsTime);

        // With no stored properties, the button state is left as it is.
        Properties properties = LocalRepository.getInstance().getProperties();

        if (properties != null && isViewAttached()) {
            getView().showFastCreationButton(properties.isFastTicketCreationUIEnable());
        }
    }

    @Override
    public void reloadPages() {
        // The loading indicator is shown before the base reload starts.
        if (isViewAttached()) {
            getView().showLoading();
        }
        super.reloadPages();
    }

    @Override
    @CallSuper
    public void refresh() {
        // The pull-to-refresh indicator is hidden at once, and a reload starts only if no page is
        // loading; nothing happens when no view is attached.
        if (isViewAttached()) {
            getView().hideRefreshing();

            if (!isPageLoading()) {
                reloadPages();
            }
        }
    }
}
