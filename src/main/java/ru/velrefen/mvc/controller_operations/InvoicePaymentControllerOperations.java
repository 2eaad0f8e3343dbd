package ru.velrefen.mvc.controller_operations;

import ru.velrefen.mvc.MVC;

/**
 * Controller of the screen that pays one invoice.
 */
public interface InvoicePaymentControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void onPayClicked();

}
