/*
 * View callbacks for the summary screen: loading toggles, the address list, single or bulk payment
 * details, additional services, empty and verification screens, and per-item receipts.
 */
package ru.velrefen.mvc.view_operations;

import android.support.annotation.Nullable;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymentTerminalCommission;
import ru.velrefen.repository.models.Service;

public interface SummaryViewOperations extends MVC.ViewOperations {

    void showLoading();

    void hideLoading();

    /**
     * The list is typed as Object, so it can hold elements of more than one type.
     */
    void showAddresses(List<Object> addresses);

    /**
     * Every argument is marked Nullable, so implementations have to handle each of them being
     * absent.
     */
    void openSinglePaymentDetails(@Nullable PaymentInfo paymentInfo, @Nullable AutoPayment autoPayment, @Nullable ConfigurationItem configurationItem);

    void openBulkPaymentDetails(@Nullable PaymentInfo paymentInfo, @Nullable PaymentTerminalCommission paymentTerminalCommission);

    void showAdditionalServices(List<Service> services);

    void showEmptyScreen();

    void showVerificationScreen();

    void showConfigurationItemReceipts(ConfigurationItem configurationItem, PaymentInfo.Type type);

}
