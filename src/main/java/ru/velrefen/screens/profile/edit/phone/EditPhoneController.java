/*
 * Controller for the edit-phone panel that edits the phone held in a cached User and keeps the
 * send button enabled only while that User reports a valid phone. Sending passes the number to
 * UserModel; on success the view is moved to code confirmation with a RegistrationData carrying
 * the phone. Once the code is confirmed, the same User object is handed back to the view as the
 * result.
 */
package ru.velrefen.screens.profile.edit.phone;

import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.UserModelOperations;
import ru.velrefen.mvc.models.UserModel;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.repository.models.User;

public class EditPhoneController<V extends EditPhoneViewOperations> extends MainController<V> {
    /**
     * Mutated in place by setPhone, and this same instance is passed to closeScreenWithSuccess.
     */
    private final User cachedUserInfo;
    private final UserModelOperations userModel;

    EditPhoneController(User cachedUserInfo) {
        this.cachedUserInfo = cachedUserInfo;
        userModel = new UserModel();
    }

    @Override
    public void onTakeView(V view, boolean fromRotation) {
        super.onTakeView(view, fromRotation);
        // The stored phone starts with the country code, which the input field does not show
        getView().showUserPhone(cachedUserInfo.getPhone().substring(1));
        updateForm();
    }

    void setPhone(String rawText) {
        // Inverse of onTakeView: raw field text "9001234567" is stored as "79001234567".
        cachedUserInfo.setPhone("7" + rawText);
        updateForm();
    }

    void sendClicked() {
        if (isViewAttached()) getView().showLoadingDialog();
        // Errors go to the inherited onLoadingError; only the success path hides the loading
        // dialog here.
        userModel.updatePhone(cachedUserInfo.getPhone(), () -> {
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().moveToConfirmCode(prepareRegistrationData());
            }
        }, this::onLoadingError);
    }

    void codeWasConfirmed() {
        if (isViewAttached()) getView().closeScreenWithSuccess(cachedUserInfo);
    }

    private RegistrationData prepareRegistrationData() {
        RegistrationData registrationData = new RegistrationData();
        registrationData.setPhone(cachedUserInfo.getPhone());
        return registrationData;
    }

    private void updateForm() {
        // Called from onTakeView and setPhone without an attachment check, so a view must be
        // present when either runs.
        getView().setNextButtonEnabled(cachedUserInfo.isPhoneValid());
    }
}
