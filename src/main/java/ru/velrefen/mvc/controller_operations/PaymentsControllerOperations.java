/*
 * Contract for a paged payments screen controller. getItems turns Payment records into the Object
 * list the view shows, and the other methods carry pay, repeat, auto-payment and refresh actions.
 */
package ru.velrefen.mvc.controller_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Payment;

public interface PaymentsControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V>, PaginationControllerOperations<V> {
    List<Object> getItems(List<Payment> payments);

    void loadAvailableFastRequestServiceList();

    void onPayClicked();

    void onAutoPaymentSwitched(boolean isSwitched);

    void onAutoPaymentCancelConfirmClicked();

    void onPaymentResult();

    void refreshData();

    void repeatPayment(Payment payment);

}
