package ru.velrefen.screens.login.adresses;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.view_operations.PaginationViewOperations;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.RegistrationData;

/**
 * The paged list of addresses to choose from during registration.
 */
interface RegistrationAddressesViewOperations extends MVC.ViewOperations, PaginationViewOperations<ConfigurationItem> {

    /**
     * Redraws the list after the selected address has changed.
     */
    void updateAddressesSelection();

    void showSkipButton(boolean show);

    void showFlatInputScreen(RegistrationData registrationData);

    void showInfoRegistrationScreen(RegistrationData registrationData);
}
