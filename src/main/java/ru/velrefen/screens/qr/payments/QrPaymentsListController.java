/*
 * Loads receipt payments page by page for the list screen. Attaching a view reloads from the
 * start, and each page result is handed back to the base pagination controller. On failure the
 * loading indicators are hidden and the error message is shown.
 */
package ru.velrefen.screens.qr.payments;

import ru.velrefen.mvc.controllers.PaginationController;
import ru.velrefen.mvc.model_operations.PaymentModelOperations;
import ru.velrefen.mvc.models.PaymentModel;
import ru.velrefen.repository.models.QrPayment;

class QrPaymentsListController<V extends QrPaymentsListViewOperations> extends PaginationController<QrPayment, V> implements QrPaymentsListControllerOperations<V> {
    private PaymentModelOperations paymentModel = new PaymentModel();

    @Override
    public void onTakeView(V view, boolean rotated) {
        super.onTakeView(view, rotated);
        refreshData();
    }

    @Override
    public void loadPage(final int itemsOffset, final PaginationController.ItemsLoader<QrPayment> itemsLoader) {
        // Pages hold 10 items, and the offset comes from the base controller's count of items
        // already loaded.
        paymentModel.loadQrPayments(itemsOffset, 10, (payments, hasMore) -> {
            itemsLoader.onItemsLoaded(payments, hasMore);
            if (isViewAttached())
                getView().hideLoading();
        }, error -> {
            // The base controller is told the page failed before the view is updated.
            onLoadingError();
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showIconMessage(error.getMessage());
            }
        });
    }

    @Override
    public void refreshData() {
        if (isViewAttached()) {
            // A refresh is ignored while a page is still loading, so a swipe during a load does
            // not start a second reload.
            if (!isPageLoading())
                reloadPages();
        }
    }
}
