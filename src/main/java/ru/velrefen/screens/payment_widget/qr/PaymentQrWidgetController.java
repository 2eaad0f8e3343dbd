/*
 * Specialises the widget controller for paying by receipt requisites. It builds open-requisites
 * settings carrying the receipt data. loadWidget uses the base loading path unless a widget
 * instance URL was set; with a URL it asks the model for the unauthenticated widget from that
 * address. Analytics events go out when the widget opens, when the payment succeeds and when it
 * fails. Both setters have to run before loading for their values to take effect.
 */
package ru.velrefen.screens.payment_widget.qr;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymoSettingsData;
import ru.velrefen.repository.models.QrData;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetController;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetViewOperations;

/**
 * Builds the widget settings for paying by a receipt's requisites. With a widget instance URL (a
 * user who is not logged in) the widget comes from that instance instead of the stored endpoint.
 */
public class PaymentQrWidgetController<V extends PaymentBaseWidgetViewOperations> extends PaymentBaseWidgetController<V> {
    private static final String CATEGORY = "Меню 'Финансы'-'QR'";
    /**
     * This value is copied into the settings as it is, even when it is null.
     */
    private QrData qrData;
    /**
     * A null value selects the base loading path in loadWidget.
     */
    private String widgetInstanceUrl;

    public void setQrData(QrData qrData) {
        this.qrData = qrData;
    }

    public void setWidgetInstanceUrl(String widgetInstanceUrl) {
        this.widgetInstanceUrl = widgetInstanceUrl;
    }

    @Override
    protected PaymoSettingsData getPaymoSettingsData(PaymentInfo paymentInfo) {
        PaymoSettingsData settingsData = new PaymoSettingsData(PaymoSettingsData.PaymentTypes.OPEN_REQUISITES);
        settingsData.setRequisites(qrData);
        return settingsData;
    }

    @Override
    protected void loadWidget(PaymoSettingsData paymoSettingsData) {
        // A null URL hands the work to the base class. The return stops a second load from also
        // starting.
        if (widgetInstanceUrl == null) {
            super.loadWidget(paymoSettingsData);
            return;
        }
        // The loading dialog appears only when a view is attached, but the request starts either
        // way. Its result arrives at onWidgetLoaded or onLoadingError, just as on the base path.
        if (isViewAttached()) getView().showLoadingDialog();
        getPaymoModel().getUnauthPaymoWidget(widgetInstanceUrl, paymoSettingsData, this::onWidgetLoaded, this::onLoadingError);
    }

    @Override
    protected void onWidgetOpenedInner(PaymentInfo paymentInfo) {
        AnalyticsHelper.sendEvent(CATEGORY, "fin_qr: Переход к Paymo");
    }

    @Override
    protected void onPaymentSucceededInner(PaymentInfo paymentInfo) {
        AnalyticsHelper.sendEvent(CATEGORY, "fin_qr: Успешно оплачен счет");
    }

    @Override
    protected void onPaymentFailedInner(PaymentInfo paymentInfo) {
        AnalyticsHelper.sendEvent(CATEGORY, "fin_qr: Произошла ошибка при оплате");
    }

    /**
     * A cancelled payment sends no analytics event.
     */
    @Override
    protected void onPaymentCancelledInner(PaymentInfo paymentInfo) {
    }
}
