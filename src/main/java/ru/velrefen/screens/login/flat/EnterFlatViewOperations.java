package ru.velrefen.screens.login.flat;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.RegistrationData;

/**
 * The flat number step of registration.
 */
interface EnterFlatViewOperations extends MVC.ViewOperations {

    void showData(RegistrationData registrationData);

    /**
     * Asks whether to go on without a flat number.
     */
    void showNoFlatWarning();

    void showTenantRegistrationScreen(RegistrationData registrationData);
}
