/*
 * Opens the invoice payment widget as a screen that returns a result. The invoice and the payment
 * info travel as intent extras, and initController hands the invoice to the controller that
 * getController creates.
 */
package ru.velrefen.screens.payment_widget.invoice;

import android.content.Intent;

import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetControllerOperations;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetViewOperations;

/**
 * The payment widget for one invoice.
 */
public class PaymentInvoiceWidgetActivity extends PaymentBaseWidgetActivity {
    /**
     * The class-name prefix keeps this key apart from extras that other screens use.
     */
    public static final String EXTRA_INVOICE = PaymentInvoiceWidgetActivity.class.getName() + ".EXTRA_INVOICE";

    public static void open(AppActivity activity, Invoice invoice, PaymentInfo model, int requestCode) {
        Intent intent = new Intent(activity, PaymentInvoiceWidgetActivity.class);
        intent.putExtra(EXTRA_INVOICE, invoice);
        intent.putExtra(EXTRA_PAYMENT_INFO, model);
        // The screen is started for a result, so the caller receives the payment outcome under
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public PaymentBaseWidgetControllerOperations<PaymentBaseWidgetViewOperations> getController() {
        // initController casts the controller to PaymentInvoiceWidgetController, so changing the
        // type returned here breaks that cast.
        return new PaymentInvoiceWidgetController<>();
    }

    @Override
    public void initController() {
        ((PaymentInvoiceWidgetController) controller).setInvoice(getIntent().getParcelableExtra(EXTRA_INVOICE));
    }
}
