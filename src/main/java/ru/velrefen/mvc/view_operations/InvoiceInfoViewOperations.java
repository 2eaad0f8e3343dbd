/*
 * View callbacks for the invoice details screen: loading and content toggles, showing an invoice
 * together with its base configuration item, and moving on to payment.
 */
package ru.velrefen.mvc.view_operations;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Invoice;

public interface InvoiceInfoViewOperations extends MVC.ViewOperations {

    void showLoading();

    void hideLoading();

    void showContent();

    void hideContent();

    void showInfo(Invoice invoice);

    void showBaseConfigurationItem(ConfigurationItem baseConfigurationItem, long invoiceId);

    void showPayScreen(Invoice invoice);

}
