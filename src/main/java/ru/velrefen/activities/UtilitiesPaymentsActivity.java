/*
 * Payments screen variant that plugs a UtilitiesPaymentsController into PaymentsActivity and adds
 * analytics for opening the screen and pressing pay.
 */
package ru.velrefen.activities;

import android.os.Bundle;

import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controller_operations.PaymentsControllerOperations;
import ru.velrefen.mvc.controllers.UtilitiesPaymentsController;
import ru.velrefen.mvc.view_operations.PaymentsViewOperations;
import ru.velrefen.repository.models.ConfigurationItem;

public class UtilitiesPaymentsActivity extends PaymentsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent after super.onCreate, so the controller already has the view.
        AnalyticsHelper.sendScreenEvent("Платежи за ЖКУ");
    }

    @Override
    protected PaymentsControllerOperations<PaymentsViewOperations> getController(ConfigurationItem item) {
        return new UtilitiesPaymentsController<>(item);
    }

    @Override
    public void onPayClicked() {
        // super runs first, so the controller handles the tap before the event is logged; the
        // event label is the utilities payment type string.
        super.onPayClicked();
        AnalyticsHelper.sendEvent("Меню 'Финансы'-'Адреса'",
                "fin_addresses_by_ci: Нажата кнопка 'Оплатить'",
                getString(R.string.payment_type_utilities));
    }
}
