package ru.velrefen.screens.profile.edit.phone;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.repository.models.User;

/**
 * The panel for changing the phone number.
 */
interface EditPhoneViewOperations extends MVC.ViewOperations {

    /**
     * The phone comes without its leading country digit.
     */
    void showUserPhone(String phone);

    void setNextButtonEnabled(boolean isValid);

    /**
     * Opens the confirmation of the new phone by the code sent to it.
     */
    void moveToConfirmCode(RegistrationData registrationData);

    void closeScreenWithSuccess(User user);
}
