/*
 * Operations ServicesController offers its view: loading and refreshing addresses and the service
 * tree, setting ids to focus, and handling address, root category, category and service
 * selections, including opening the address drop-down.
 */
package ru.velrefen.screens.services.list;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Service;

interface ServicesControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    void getServices();

    void showCurrentService();

    void refreshData();

    void setFocusedAddressId(long id);

    void setFocusedServiceId(long id);

    void onAddressInputClicked();

    void onServiceClicked(Service service);

    void setSelectedAddress(ConfigurationItem address);

    void categorySelected(Service service);

    void setSelectedRootCategory(Service service);
}
