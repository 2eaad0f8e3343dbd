/*
 * Controller for the single-utilities payment widget. It builds the payment settings for a
 * personal-account payment from the model's service type and the configuration item the activity
 * sets, and it sends analytics events when the widget opens, a payment succeeds and a payment
 * fails. Cancellation sends nothing. All three events share one category and the
 * "fin_addresses_by_ci" action prefix, and they use the localized description of the service type
 * as the label.
 */
package ru.velrefen.screens.payment_widget.single_utilities;

import ru.velrefen.App;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymoSettingsData;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetController;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetViewOperations;

public class PaymentSingleUtilitiesWidgetController<V extends PaymentBaseWidgetViewOperations> extends PaymentBaseWidgetController<V> {
    /**
     * Set from the activity's intent extra. If it is still null when the settings are built, the
     * settings carry no configuration item id.
     */
    private ConfigurationItem configurationItem;

    public void setConfigurationItem(ConfigurationItem configurationItem) {
        this.configurationItem = configurationItem;
    }

    @Override
    protected PaymoSettingsData getPaymoSettingsData(PaymentInfo model) {
        PaymoSettingsData settingsData = new PaymoSettingsData(PaymoSettingsData.PaymentTypes.PERSONAL_ACCOUNT);
        // Only REPAIR, UTILITIES and UTILITIES_WITH_INSURANCE are mapped. Any other value leaves
        // the service type on the settings as PaymoSettingsData sets it by default. getServiceType
        // must not be null, because a switch on a null enum throws NullPointerException.
        switch (model.getServiceType()) {
            case REPAIR:
                settingsData.setServiceType(PaymoSettingsData.ServiceTypes.REPAIR);
                break;

            case UTILITIES:
                settingsData.setServiceType(PaymoSettingsData.ServiceTypes.UTILITIES);
                break;

            case UTILITIES_WITH_INSURANCE:
                settingsData.setServiceType(PaymoSettingsData.ServiceTypes.UTILITIES_WITH_INSURANCE);
                break;
        }
        // The settings link to a specific address only when an item was supplied. For example, an
        // item with id 42 sets configuration item id 42.
        if (configurationItem != null) {
            settingsData.setConfigurationItemId(configurationItem.getId());
        }
        return settingsData;
    }

    @Override
    protected void onWidgetOpenedInner(PaymentInfo model) {
        AnalyticsHelper.sendEvent(
                "Меню 'Финансы'-'Адреса'",
                "fin_addresses_by_ci: Переход к Paymo",
                App.getContext().getString(model.getServiceType().getDescriptionResId())
        );
    }

    @Override
    protected void onPaymentSucceededInner(PaymentInfo model) {
        AnalyticsHelper.sendEvent(
                "Меню 'Финансы'-'Адреса'",
                "fin_addresses_by_ci: Успешно оплачен счет",
                App.getContext().getString(model.getServiceType().getDescriptionResId())
        );
    }

    @Override
    protected void onPaymentFailedInner(PaymentInfo model) {
        AnalyticsHelper.sendEvent(
                "Меню 'Финансы'-'Адреса'",
                "fin_addresses_by_ci: Произошла ошибка при оплате",
                App.getContext().getString(model.getServiceType().getDescriptionResId())
        );
    }

    @Override
    protected void onPaymentCancelledInner(PaymentInfo model) {
    }
}
