/*
 * Reuses the code-entry flow to confirm a new phone number: auth sends the cached code to
 * confirmCodeForUpdatePhone instead of logging in, and resending goes through
 * UserModel.updatePhone. The inherited first-attach request is disabled, so no code is requested
 * when the screen opens.
 */
package ru.velrefen.screens.login.confirm_code;

import ru.velrefen.mvc.model_operations.UserModelOperations;
import ru.velrefen.mvc.models.UserModel;
import ru.velrefen.repository.models.RegistrationData;

public class ConfirmCodeForUpdatePhoneController<V extends ConfirmCodeViewOperations> extends ConfirmCodeController<V> {

    private final UserModelOperations userModel = new UserModel();

    ConfirmCodeForUpdatePhoneController(RegistrationData registrationData) {
        super(registrationData);
    }

    @Override
    public void auth() {
        getView().showLoadingDialog();

        // There is no separate wrong-code callback here; any failure shows the exception's
        // message.
        loginModel.confirmCodeForUpdatePhone(registrationData.getPhone(), cachedPassword, () -> {
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().closeWithSuccess();
            }
        }, exception -> {
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().showIconMessage(exception.getMessage());
            }
        });
    }

    @Override
    public void getConfirmationCodeAgain() {

        // Resending repeats the phone update request; on success the cached and displayed code are
        // cleared, as in the base class.
        userModel.updatePhone(registrationData.getPhone(), () -> {
            cachedPassword = "";

            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().showPassword(cachedPassword);
            }

        }, exception -> {

            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().showResentCodeQuestion(exception.getCode());
            }

        });

    }

    @Override
    protected void getConfirmationCode() {
        // do nothing
        // register - getConfirmationCode(), update - getConfirmationCodeAgain()
    }

}
