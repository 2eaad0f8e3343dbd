package ru.velrefen.screens.services.list;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Service;

/**
 * Controller of one catalog category. The ids and the address are set before the view is taken.
 */
interface CategoryControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    void setServiceId(long serviceId);

    /**
     * The service to scroll to once the list is shown; -1 for none.
     */
    void setFocusedServiceId(long focusedServiceId);

    void setConfigurationItem(ConfigurationItem configurationItem);

    void catalogClicked();

    void serviceClicked(Service service);

    /**
     * Called once the list items are laid out, so the focused service can be scrolled to.
     */
    void webViewInited(List<Object> items);
}
