/*
 * Defines what SummaryController may ask of its view: show the address list, empty or verification
 * states and loading, and open receipts, month picker, delivery settings, receipt PDF, additional
 * services or payment sheets. SummaryFragment implements it.
 */
package ru.velrefen.screens.finance_summary;

import androidx.annotation.Nullable;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymentTerminalCommission;
import ru.velrefen.repository.models.PersonalAccountReceipt;
import ru.velrefen.repository.models.Service;

interface SummaryViewOperations extends MVC.ViewOperations {
    void showAddresses(List<Object> items);

    void openReceiptsListScreen(ConfigurationItem configurationItem, PaymentInfo.Type serviceType);

    void setAccountSystemIntegrationEnable(boolean integrationEnable);

    void showDatePicker();

    /**
     * Every argument may be null; the view forwards them to the payment sheet as given.
     */
    void openSinglePaymentDetails(@Nullable PaymentInfo baseInfo, @Nullable AutoPayment autoPayment, @Nullable ConfigurationItem info);

    void openBulkPaymentDetails(@Nullable PaymentInfo baseInfo, @Nullable PaymentTerminalCommission terminalCommission);

    void showDeliverySettings(ConfigurationItem negativeItem);

    void showReceipt(PersonalAccountReceipt negativeReceipt);

    void showAdditionalServices(List<Service> services);

    /**
     * SummaryFragment shows the verification widget when true, otherwise an empty screen with a
     * verify button.
     */
    void showVerificationScreen(boolean hasReceipt);

    void showEmptyScreen();

    void showLoading();

    void hideLoading();
}
