/*
 * Specialises the widget controller for paying one invoice. It builds invoice-type widget settings
 * carrying the invoice id, and it sends an analytics event when the widget opens, when the payment
 * succeeds and when it fails. setInvoice has to be called before getPaymoSettingsData runs, or the
 * id is left out.
 */
package ru.velrefen.screens.payment_widget.invoice;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymoSettingsData;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetController;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetViewOperations;

/**
 * Builds the widget settings for paying one invoice and logs each widget step to analytics.
 */
public class PaymentInvoiceWidgetController<V extends PaymentBaseWidgetViewOperations> extends PaymentBaseWidgetController<V> {
    /**
     * The analytics category shared by every event from this screen.
     */
    private static final String CATEGORY = "Меню 'Финансы'-'Счета'";
    private Invoice invoice;

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    protected PaymoSettingsData getPaymoSettingsData(PaymentInfo paymentInfo) {
        PaymoSettingsData settingsData = new PaymoSettingsData(PaymoSettingsData.PaymentTypes.INVOICE);
        // A null invoice still produces invoice-type settings, only without an id.
        if (invoice != null) {
            settingsData.setInvoiceId(invoice.getId());
        }
        return settingsData;
    }

    @Override
    protected void onWidgetOpenedInner(PaymentInfo paymentInfo) {
        // The event label is a fixed analytics string and is sent as it is.
        AnalyticsHelper.sendEvent(CATEGORY, "fin_additional: Переход к оплате счета");
    }

    @Override
    protected void onPaymentSucceededInner(PaymentInfo paymentInfo) {
        AnalyticsHelper.sendEvent(CATEGORY, "fin_additional: Успешно оплачен счет");
    }

    @Override
    protected void onPaymentFailedInner(PaymentInfo paymentInfo) {
        AnalyticsHelper.sendEvent(CATEGORY, "fin_additional: Произошла ошибка при оплате");
    }

    /**
     * A cancelled payment sends no analytics event.
     */
    @Override
    protected void onPaymentCancelledInner(PaymentInfo paymentInfo) {
    }
}
