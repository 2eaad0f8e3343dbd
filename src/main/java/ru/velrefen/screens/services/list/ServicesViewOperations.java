/*
 * Defines the calls a services controller makes on its screen: loading state, the category list,
 * the address row, navigation to category or service details, and the address picker.
 */
package ru.velrefen.screens.services.list;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Service;

interface ServicesViewOperations extends MVC.ViewOperations {
    void showLoading();

    void hideLoading();

    void showServices(Service currentCategory, List<Service> subCategories);

    void showAddress(ConfigurationItem configurationItem);

    void openCategoryScreen(Service service, ConfigurationItem configurationItem);

    void showDropDownAddressDialog(List<ConfigurationItem> configurationItems);

    void showServiceInfo(Service service, ConfigurationItem configurationItem);
}
