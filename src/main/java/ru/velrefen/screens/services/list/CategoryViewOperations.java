/*
 * Operations CategoryController calls on the category screen: showing the header and list,
 * enabling the catalog menu, showing the category drop-down, opening a service card and scrolling
 * to a service after a delay.
 */
package ru.velrefen.screens.services.list;

import androidx.annotation.NonNull;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Service;

interface CategoryViewOperations extends MVC.ViewOperations {
    void showData(List<Object> items);

    void setShowCategoriesMenu();

    void showCategories(List<Service> categories);

    void showServiceInfo(@NonNull Service service, @NonNull ConfigurationItem configurationItem);

    void scrollToService(@NonNull Service service, int delayMS);

    void showService(Service service);
}
