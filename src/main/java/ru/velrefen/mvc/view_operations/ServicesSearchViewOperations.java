/*
 * View callbacks for searching services: choosing an address from a drop-down list, running a
 * query, showing results and toggling loading.
 */
package ru.velrefen.mvc.view_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Service;

public interface ServicesSearchViewOperations extends MVC.ViewOperations {

    void showAddress(ConfigurationItem configurationItem);

    void showDropDownAddressDialog(List<ConfigurationItem> addresses);

    void search(String query);

    void showResults(List<Service> services);

    void showLoading();

    void hideLoading();

}
