package ru.velrefen.screens.login.address_info;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.City;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.repository.models.Street;

/**
 * Calls the address controller makes on the address screen.
 */
interface EnterAddressViewOperations extends MVC.ViewOperations {

    void showData(RegistrationData data);

    void showDefaultCity(City city);

    void showAutoCompletedCities(List<City> autoCompleteItems);

    void showAutoCompletedStreets(List<Street> autoCompleteItems);

    void setNextButtonEnabled(boolean enabled);

    /**
     * Asks whether the address really has no flat.
     */
    void showNoFlatWarning();

    void showTenantRegistrationScreen(RegistrationData data);

    /**
     * Opens the request form for an address the server does not know.
     */
    void showAddAddressScreen(RegistrationData data);
}
