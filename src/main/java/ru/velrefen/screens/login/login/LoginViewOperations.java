/*
 * Lists what LoginController may ask the login screen to do: toggle the send button, move to code
 * confirmation or one of the registration screens, show the user-not-found dialog, or call or
 * email the manager.
 */
package ru.velrefen.screens.login.login;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.repository.models.RegistrationSettings;

interface LoginViewOperations extends MVC.ViewOperations {
    void setSendButtonEnabled(boolean enabled);

    void confirm(RegistrationData registrationData);

    void openRegistrationScreen(RegistrationData registrationData);

    void callToManager(String phone);

    void mailToManager(String email);

    void openRegistrationAddressesScreen(RegistrationSettings registrationSettings, RegistrationData registrationData);

    void showRegistrationWithVerification(RegistrationData registrationData);

    void showRegistrationRequest(RegistrationSettings registrationSettings);
}
