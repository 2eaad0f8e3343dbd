/*
 * Confirms the payment of an Invoice received as a parcelable under ARG_INVOICE. A controller is
 * built from that invoice and calls showInvoice, which fills in a read-only amount and wires the
 * pay button. The controller answers a pay click with showPayScreen, which opens the payment
 * widget for a result. The widget's result code is passed on to this screen's caller, and the
 * screen closes when the payment succeeds or is cancelled.
 */
package ru.velrefen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.mvc.controller_operations.InvoicePaymentControllerOperations;
import ru.velrefen.mvc.controllers.InvoicePaymentController;
import ru.velrefen.mvc.view_operations.InvoicePaymentViewOperations;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.screens.payment_widget.invoice.PaymentInvoiceWidgetActivity;

public class InvoicePaymentActivity extends AppActivity implements InvoicePaymentViewOperations {

    public static final String ARG_INVOICE = "ARG_USER";

    /**
     * This request code is how onActivityResult recognises the widget's result. Results for any
     * other code go to super.
     */
    private static final int PAYMO_WIDGET_REQUEST = 2381;

    private TextView configurationItemAddressTextView;
    private TextView accountNumberTextView;
    private EditText paymentValueTextView;
    private Button confirmPaymentButton;

    private InvoicePaymentControllerOperations<InvoicePaymentViewOperations> controller;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.payment));
        accountNumberTextView = findViewById(R.id.account_number);
        configurationItemAddressTextView = findViewById(R.id.configuration_item_address);
        paymentValueTextView = findViewById(R.id.new_payment_value);
        confirmPaymentButton = findViewById(R.id.confirm_payment_button);
        // The field is always null in a new instance, so each instance builds its own controller
        // from the intent's invoice.
        if (controller == null) {
            Invoice invoice = getIntent().getParcelableExtra(ARG_INVOICE);
            controller = new InvoicePaymentController<>(invoice);
        }
        controller.onTakeView(this, savedInstanceState != null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PAYMO_WIDGET_REQUEST) {
            // The result code is forwarded for every widget result, including ones that keep this
            // screen open, so the caller sees the latest outcome.
            setResult(resultCode);
            if (resultCode == PaymentBaseWidgetActivity.RESULT_PAYMENT_SUCCEEDED || resultCode == PaymentBaseWidgetActivity.RESULT_PAYMENT_CANCELED) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showInvoice(Invoice invoice) {
        configurationItemAddressTextView.setText(invoice.getLabel());
        String invoiceTitle = String.format(
                Locale.US,
                "%s %s %s %s",
                App.getContext().getString(R.string.invoice_number),
                invoice.getBillNumber(),
                App.getContext().getString(R.string.from),
                invoice.getPeriodStr()
        );
        accountNumberTextView.setText(invoiceTitle);
        paymentValueTextView.setText(StringsHelper.getFormattedPrice(invoice.getSum(), "0.##", false));
        // With a null key listener the amount can be focused but not typed into. Posting the focus
        // request defers it until the view is attached and laid out.
        paymentValueTextView.setKeyListener(null);
        paymentValueTextView.post(() -> paymentValueTextView.requestFocus());

        // The pay button does nothing until the invoice has been shown.
        confirmPaymentButton.setOnClickListener(v -> controller.onPayClicked());
    }

    @Override
    public void showPayScreen(PaymentInfo paymentInfo, Invoice invoice) {
        PaymentInvoiceWidgetActivity.open(InvoicePaymentActivity.this, invoice, paymentInfo, PAYMO_WIDGET_REQUEST);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            // The controller is detached from the view before the reference is dropped, and the
            // null check makes a second call harmless.
            controller.onLossView();
            controller = null;
        }
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_payment_details;
    }
}
