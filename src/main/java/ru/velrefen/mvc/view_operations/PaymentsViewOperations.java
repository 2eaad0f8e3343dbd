/*
 * View callbacks for the paginated payments screen: payment details, additional services, and the
 * auto-payment switch with its cancel confirmation and updates.
 */
package ru.velrefen.mvc.view_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Payment;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.Service;

public interface PaymentsViewOperations extends MVC.ViewOperations, PaginationViewOperations<Payment>{

    void showPaymentDetails(PaymentInfo paymentInfo, ConfigurationItem baseConfigurationItem, AutoPayment autoPayment);

    void showAutoPaymentCancelConfirmation();

    /**
     * Reports the new state of the auto-payment switch, which may follow
     * showAutoPaymentCancelConfirmation.
     */
    void onAutoPaymentSwitched(boolean isSwitched);

    void showAdditionalServices(List<Service> services);

    void onPayClicked();

    void updateAutoPayment(AutoPayment autoPayment);

}
