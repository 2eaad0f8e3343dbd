/*
 * Drives SMS-code confirmation: on first attach it requests a code for the phone in
 * RegistrationData, setPassword caches digits and calls auth once the entry reaches
 * PinView.PASSWORD_LENGTH, and auth logs in with the registration data and that code. Every model
 * callback checks isViewAttached before touching the view, since results can arrive after the view
 * is gone. Subclasses change the analytics event, the request sent and what auth calls.
 */
package ru.velrefen.screens.login.confirm_code;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.LoginModelOperations;
import ru.velrefen.mvc.models.LoginModel;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.widgets.PinView;

public class ConfirmCodeController<V extends ConfirmCodeViewOperations> extends MainController<V> implements ConfirmCodeControllerOperations<V> {

    /**
     * Protected so subclasses reuse the same model and cached code in their own requests.
     */
    protected LoginModelOperations loginModel = new LoginModel();
    protected RegistrationData registrationData;
    protected String cachedPassword;
    private boolean codeRequested;

    public ConfirmCodeController(RegistrationData registrationData) {
        this.registrationData = registrationData;
    }

    @Override
    public void onTakeView(V view, boolean isRestoringViewState) {
        super.onTakeView(view, isRestoringViewState);

        sendStartScreenEvent();

        // Runs only on the first onTakeView, so a reattach keeps the code already sent.
        if (!codeRequested) {
            codeRequested = true;
            getConfirmationCode();
        }
    }

    @Override
    public void setPassword(String password) {
        cachedPassword = password;

        // Only a full-length entry triggers auth; a null or partial entry is just cached, so an
        // entry one digit short does nothing.
        if (cachedPassword != null && cachedPassword.length() == PinView.PASSWORD_LENGTH) {
            auth();
        }
    }

    @Override
    public void getConfirmationCodeAgain() {

        getView().showLoadingDialog();

        loginModel.getConfirmationCode(registrationData.getPhone(), () -> {
            // Clears the cached code and the view's field so digits typed for the previous code
            // are not sent again.
            cachedPassword = "";

            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().showPassword(cachedPassword);
            }

        }, exception -> {

            if (isViewAttached()) {
                getView().hideLoadingDialog();
                // The error code is passed to the view so it can ask whether to request the code
                // again.
                getView().showResentCodeQuestion(exception.getCode());
            }

        });
    }

    @Override
    public void auth() {
        if (isViewAttached()) {
            getView().showLoadingDialog();
        }

        // Three outcomes: success closes the screen, the second callback reports a wrong code, and
        // the third shows the exception's message.
        loginModel.login(registrationData, cachedPassword, () -> {

            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().closeWithSuccess();
            }

        }, () -> {

            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().showCodeIncorrect();
            }

        }, exception -> {

            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().showIconMessage(exception.getMessage());
            }

        });
    }

    protected void sendStartScreenEvent() {
        AnalyticsHelper.sendScreenEvent("Регистрация: ввод смс-кода");
    }

    protected void getConfirmationCode() {
        if (isViewAttached()) {
            getView().showLoadingDialog();
        }

        loginModel.getConfirmationCode(registrationData.getPhone(), () -> {
            if (isViewAttached()) {
                getView().hideLoadingDialog();
            }
        }, exception -> {
            if (isViewAttached()) {
                getView().hideLoadingDialog();
            }
        });
    }

}
