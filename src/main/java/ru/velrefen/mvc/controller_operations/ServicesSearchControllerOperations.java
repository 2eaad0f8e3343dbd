/*
 * Contract for a service search controller that keeps a selected address as a ConfigurationItem
 * and runs searches for an address string.
 */
package ru.velrefen.mvc.controller_operations;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;

public interface ServicesSearchControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    void onAddressInputClicked();

    void setSelectedAddress(ConfigurationItem selectedItem);

    ConfigurationItem getSelectedItem();

    void search(String searchAddress);
}
