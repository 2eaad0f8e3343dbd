/*
 * Opens the single-utilities payment widget screen and passes it a PaymentInfo and a
 * ConfigurationItem as Intent extras. Both open overloads build the same Intent through getIntent
 * and start it for a result, so the caller gets its requestCode back in onActivityResult.
 * getController supplies a PaymentSingleUtilitiesWidgetController, and initController reads the
 * configuration item back from the extras and hands it to that controller.
 */
package ru.velrefen.screens.payment_widget.single_utilities;

import android.content.Context;
import android.content.Intent;

import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.base.AppFragment;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetControllerOperations;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetViewOperations;

public class PaymentSingleUtilitiesWidgetActivity extends PaymentBaseWidgetActivity {
    /**
     * The key is built from the class name, which keeps it apart from extras that other screens
     * put under plain keys.
     */
    public static final String EXTRA_CONFIGURATION_ITEM = PaymentSingleUtilitiesWidgetActivity.class.getName() + ".EXTRA_CONFIGURATION_ITEM";

    public static void open(AppActivity activity, PaymentInfo model, ConfigurationItem configurationItem, int requestCode) {
        activity.startActivityForResult(getIntent(activity, model, configurationItem), requestCode);
    }

    public static void open(AppFragment fragment, PaymentInfo model, ConfigurationItem configurationItem, int requestCode) {
        // The result goes to the fragment's own onActivityResult, not to its host activity.
        fragment.startActivityForResult(getIntent(fragment.getContext(), model, configurationItem), requestCode);
    }

    private static Intent getIntent(Context context, PaymentInfo model, ConfigurationItem configurationItem) {
        Intent intent = new Intent(context, PaymentSingleUtilitiesWidgetActivity.class);
        intent.putExtra(EXTRA_CONFIGURATION_ITEM, configurationItem);
        // The payment info goes under a literal key rather than a constant, so whatever reads it
        // must use exactly this string.
        intent.putExtra("PaymoWidgetActivity.EXTRA_PAYMENT_INFO", model);
        return intent;
    }

    @Override
    public PaymentBaseWidgetControllerOperations<PaymentBaseWidgetViewOperations> getController() {
        return new PaymentSingleUtilitiesWidgetController<>();
    }

    @Override
    public void initController() {
        ((PaymentSingleUtilitiesWidgetController) controller).setConfigurationItem(getIntent().getParcelableExtra(EXTRA_CONFIGURATION_ITEM));
    }

}
