package ru.velrefen.screens.payment_widget;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.PaymentInfo;

/**
 * Controller of the payment widget. The payment info must be set before the view is taken; the
 * view reports the outcome of the payment back through the three callbacks.
 */
public interface PaymentBaseWidgetControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    void setPaymentInfo(PaymentInfo paymentInfo);

    void onPaymentSucceeded();

    void onPaymentFailed();

    void onPaymentCancelled();
}
