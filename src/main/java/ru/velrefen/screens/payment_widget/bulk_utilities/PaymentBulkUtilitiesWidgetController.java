/*
 * Maps the bulk payment's service type to the widget's payment type and reports analytics for
 * opening, success and failure. Each event is labelled with the localised description of the
 * service type. A cancellation sends nothing.
 */
package ru.velrefen.screens.payment_widget.bulk_utilities;

import ru.velrefen.App;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymoSettingsData;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetController;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetViewOperations;

public class PaymentBulkUtilitiesWidgetController<V extends PaymentBaseWidgetViewOperations> extends PaymentBaseWidgetController<V> {

    @Override
    protected PaymoSettingsData getPaymoSettingsData(PaymentInfo paymentInfo) {
        PaymoSettingsData settingsData = new PaymoSettingsData();
        // getServiceType is called directly, so the payment info must not be null here.
        // BULK_TOTAL_PAYMENT maps to COMMON_BY_ACCOUNTS, and any type other than the three listed
        // leaves the payment type unset.
        switch (paymentInfo.getServiceType()) {
            case BULK_TOTAL_PAYMENT:
                settingsData.setPaymentType(PaymoSettingsData.PaymentTypes.COMMON_BY_ACCOUNTS);
                break;
            case BULK_UTILITIES_PAYMENT:
                settingsData.setPaymentType(PaymoSettingsData.PaymentTypes.COMMON_UTILITIES);
                break;
            case BULK_REPAIR_PAYMENT:
                settingsData.setPaymentType(PaymoSettingsData.PaymentTypes.COMMON_REPAIRS);
                break;
        }
        return settingsData;
    }

    @Override
    protected void onWidgetOpenedInner(PaymentInfo paymentInfo) {
        // The event label is the text of the service type's description string resource, resolved
        // through the application context.
        AnalyticsHelper.sendEvent("Меню 'Финансы'-'Адреса'",
                "fin_addresses_by_ci: Переход к Paymo",
                App.getContext().getString(paymentInfo.getServiceType().getDescriptionResId()));
    }

    @Override
    protected void onPaymentSucceededInner(PaymentInfo paymentInfo) {
        // This is sent when the WebView reaches a URL containing the success marker, just before
        // the activity finishes.
        AnalyticsHelper.sendEvent("Меню 'Финансы'-'Адреса'",
                "fin_addresses_by_ci: Успешно оплачен счет",
                App.getContext().getString(paymentInfo.getServiceType().getDescriptionResId()));
    }

    @Override
    protected void onPaymentFailedInner(PaymentInfo paymentInfo) {
        // This is sent when the WebView reaches a URL containing the fail marker.
        AnalyticsHelper.sendEvent("Меню 'Финансы'-'Адреса'",
                "fin_addresses_by_ci: Произошла ошибка при оплате",
                App.getContext().getString(paymentInfo.getServiceType().getDescriptionResId()));
    }

    @Override
    protected void onPaymentCancelledInner(PaymentInfo paymentInfo) {
    }
}
