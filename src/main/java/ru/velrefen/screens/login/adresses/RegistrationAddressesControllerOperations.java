/*
 * Joins the base controller contract with paging and adds three user actions: choosing an address,
 * going on, and skipping the step. The view type is left to the implementer.
 */
package ru.velrefen.screens.login.adresses;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.controller_operations.PaginationControllerOperations;
import ru.velrefen.repository.models.ConfigurationItem;

/**
 * Controller of the registration address list. Paging comes from PaginationControllerOperations.
 */
interface RegistrationAddressesControllerOperations<V extends MVC.ViewOperations> extends
        MVC.ControllerOperations<V>,
        PaginationControllerOperations<V> {

    void onAddressSelected(ConfigurationItem address);

    void nextClicked();

    void skipClicked();
}
