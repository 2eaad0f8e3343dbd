/*
 * Loads the first QR payments when a view attaches and on every refresh, then builds one flat list
 * for the view: a header item, the payments, and a load-more marker when the model reports more
 * rows. An empty result leaves the view untouched.
 */
package ru.velrefen.screens.qr.button;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.adapters.adapter_items.PaymentLoadMore;
import ru.velrefen.adapters.adapter_items.QrHeader;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.PaymentModelOperations;
import ru.velrefen.mvc.models.PaymentModel;
import ru.velrefen.repository.models.QrPayment;

class QrButtonController<V extends QrButtonViewOperations> extends MainController<V> implements QrButtonControllerOperations<V> {

    private PaymentModelOperations paymentModel;

    public QrButtonController() {
        super();
        paymentModel = new PaymentModel();
    }

    @Override
    public void onTakeView(V view, boolean isRecreated) {
        super.onTakeView(view, isRecreated);
        refreshData();
    }

    @Override
    public void refreshData() {
        // Results arrive in onPaymentsLoaded and errors in onLoadingError, both after this call
        // returns.
        paymentModel.loadQrPayments( 0, 3, this::onPaymentsLoaded, this::onLoadingError);
    }

    protected void onPaymentsLoaded(List<QrPayment> payments, boolean canBeLoadedMore) {
        if(!payments.isEmpty()) {

            List<Object> items = new ArrayList<>();

            items.add(new QrHeader());
            items.addAll(payments);

            if(canBeLoadedMore) {
                items.add(new PaymentLoadMore());
            }

            // The load can finish after the view has gone, so the items are then dropped instead
            // of being shown.
            if (isViewAttached()){
                getView().showPayments(items);
            }
        }
    }
}
