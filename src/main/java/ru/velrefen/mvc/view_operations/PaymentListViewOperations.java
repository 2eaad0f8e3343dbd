/*
 * View callbacks for the paginated invoice list, built on PaginationViewOperations of Invoice,
 * with empty-state and refresh control.
 */
package ru.velrefen.mvc.view_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Invoice;

public interface PaymentListViewOperations extends MVC.ViewOperations, PaginationViewOperations<Invoice> {

    void showBaseConfigurationItem(ConfigurationItem baseConfigurationItem);

    void showPayments(List<Invoice> payments);

    void showEmptyScreen();

    void hideEmptyScreen();

    void hideRefreshing();

}
