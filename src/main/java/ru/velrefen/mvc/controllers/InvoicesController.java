/*
 * Paged invoice list controller built on PaginationController. Each page request asks InvoiceModel
 * for ten invoices and hands them, with the has-more flag, to the pagination loader. reloadPages
 * and refreshData wrap the base reload with the view's loading and refresh indicators. On errors,
 * onLoadingError runs and the error message is shown.
 */
package ru.velrefen.mvc.controllers;

import ru.velrefen.mvc.controller_operations.PaymentListControllerOperations;
import ru.velrefen.mvc.model_operations.InvoiceModelOperations;
import ru.velrefen.mvc.models.InvoiceModel;
import ru.velrefen.mvc.view_operations.PaymentListViewOperations;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.Invoice;

public class InvoicesController<V extends PaymentListViewOperations> extends PaginationController<Invoice, V>
        implements PaymentListControllerOperations<V> {

    private InvoiceModelOperations invoiceModel;

    public InvoicesController() {
        invoiceModel = new InvoiceModel();
    }

    @Override
    public void onTakeView(V view, boolean fromSaveInstanceState) {
        super.onTakeView(view, fromSaveInstanceState);
        if (isViewAttached())
            getView().showBaseConfigurationItem(LocalRepository.getInstance().getUserBaseConfigurationItem());
    }

    @Override
    public void loadPage(int page, ItemsLoader<Invoice> itemsLoader) {
        invoiceModel.getBillings(
                page,
                10,
                (items, hasMore) -> {
                    itemsLoader.onItemsLoaded(items, hasMore);
                    if (isViewAttached()) {
                        getView().hideRefreshing();
                    }
                },
                error -> {
                    onLoadingError();
                    if (isViewAttached()) {
                        getView().hideRefreshing();
                        getView().hideLoading();
                        getView().showIconMessage(error.getMessage());
                    }
                });
    }

    @Override
    public void reloadPages() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        super.reloadPages();
    }

    @Override
    public void refreshData() {
        // The pull-to-refresh indicator is hidden at once, and the reload shows the full loading
        // state instead. Nothing happens without a view. While a page is still loading no reload
        // starts, so a refresh cannot start a second parallel request.
        if (isViewAttached()) {
            getView().hideRefreshing();
            if (!isPageLoading()) {
                reloadPages();
            }
        }
    }
}
