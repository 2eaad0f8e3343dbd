/*
 * Bulk utilities variant of the payment widget screen. Its static open methods start it for a
 * result from an activity or a fragment, with the PaymentInfo passed as the intent extra. It
 * supplies a PaymentBulkUtilitiesWidgetController and needs no extra initialisation.
 */
package ru.velrefen.screens.payment_widget.bulk_utilities;

import android.content.Context;
import android.content.Intent;

import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.base.AppFragment;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetControllerOperations;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetViewOperations;

public class PaymentBulkUtilitiesWidgetActivity extends PaymentBaseWidgetActivity {

    /**
     * The request code comes back to the caller together with one of the RESULT_PAYMENT_* codes.
     */
    public static void open(AppActivity parentActivity, PaymentInfo paymentInfo, int request) {
        parentActivity.startActivityForResult(getIntent(parentActivity, paymentInfo), request);
    }

    public static void open(AppFragment parentFragment, PaymentInfo paymentInfo, int request) {
        parentFragment.startActivityForResult(getIntent(parentFragment.getContext(), paymentInfo), request);
    }

    /**
     * The payment info goes under the base class's extra key, which is where onCreate reads it.
     */
    private static Intent getIntent(Context context, PaymentInfo paymentInfo) {
        Intent intent = new Intent(context, PaymentBulkUtilitiesWidgetActivity.class);
        intent.putExtra(EXTRA_PAYMENT_INFO, paymentInfo);
        return intent;
    }

    /**
     * The base class calls this on every onCreate, after the controller has been chosen.
     */
    @Override
    public void initController() {

    }

    /**
     * Only called when no controller was stored by an earlier instance.
     */
    @Override
    public PaymentBaseWidgetControllerOperations<PaymentBaseWidgetViewOperations> getController() {
        return new PaymentBulkUtilitiesWidgetController<>();
    }
}
