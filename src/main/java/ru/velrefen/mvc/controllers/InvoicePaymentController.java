/*
 * Controller for the invoice payment step. It shows the invoice given at construction on each view
 * attach and sends a screen event. On pay it builds a PaymentInfo from that invoice for the pay
 * screen.
 */
package ru.velrefen.mvc.controllers;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controller_operations.InvoicePaymentControllerOperations;
import ru.velrefen.mvc.view_operations.InvoicePaymentViewOperations;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.PaymentInfo;

public class InvoicePaymentController<V extends InvoicePaymentViewOperations> extends MainController<V>
        implements InvoicePaymentControllerOperations<V> {

    private Invoice mCachedInvoice;

    public InvoicePaymentController(Invoice invoice) {
        this.mCachedInvoice = invoice;
    }

    @Override
    public void onTakeView(V view, boolean fromSaveInstanceState) {
        super.onTakeView(view, fromSaveInstanceState);
        getView().showInvoice(mCachedInvoice);
        AnalyticsHelper.sendScreenEvent("Платеж (основание, сумма, доп.услуги)");
    }

    @Override
    public void onPayClicked() {
        // A new PaymentInfo is built on each click, typed INVOICE with its balance set to the
        // invoice sum, so no state carries over from earlier clicks.
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setServiceType(PaymentInfo.Type.INVOICE);
        paymentInfo.setBalance(mCachedInvoice.getSum());
        if (isViewAttached())
            getView().showPayScreen(paymentInfo, mCachedInvoice);
    }
}
