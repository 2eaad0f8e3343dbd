/*
 * Contract for the controller of a payment bottom panel bound to a PaymentBottomViewOperations
 * view. Its setters hand over the configuration item, base payment info, auto-payment and terminal
 * commission. onPayClicked, setNewSum and insuranceCheckChanged carry user actions from the view.
 */
package ru.velrefen.mvc.controller_operations;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.view_operations.PaymentBottomViewOperations;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymentTerminalCommission;

public interface PaymentBottomControllerOperations<V extends PaymentBottomViewOperations> extends MVC.ControllerOperations<V> {

    void init();

    void setConfigurationItem(ConfigurationItem item);

    void setPaymentBaseInfo(PaymentInfo paymentBaseInfo);

    void setAutoPayment(AutoPayment value);

    void setTerminalCommission(PaymentTerminalCommission commission);

    void onPayClicked();

    void setNewSum(String value);

    void insuranceCheckChanged(boolean isChecked);

}
