/*
 * Controller contract for the invoice details screen: it loads the invoice, starts its payment,
 * gives the current user and sends the receipt view event.
 */
package ru.velrefen.mvc.controller_operations;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.User;

/**
 * Controller of the invoice details screen.
 */
public interface InvoiceInfoControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void loadInvoice();

    void onPayClicked(Invoice invoice);

    User getUser();

    void sendReceiptViewEventToGa();

}
