/*
 * View callbacks for one request's invoices screen: loading toggles, base configuration item,
 * request details or an empty state.
 */
package ru.velrefen.mvc.view_operations;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Request;

public interface RequestInvoicesViewOperations extends MVC.ViewOperations {

    void showLoading();

    void hideLoading();

    void showBaseConfigurationItem(ConfigurationItem baseConfigurationItem);

    void showRequest(Request requestDetails);

    void showEmpty();

}
