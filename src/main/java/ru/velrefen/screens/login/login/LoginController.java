/*
 * Drives the phone login step. setPhone stores the phone in a RegistrationData owned by this
 * controller and toggles the send button. sendPhone asks the model for instances tied to that
 * phone: success moves to code confirmation, and a 404 means the user is unknown. For an unknown
 * user, registration settings are fetched, and they pick one of four routes. The settings are kept
 * in a field so a later dialog button can reach the manager contact.
 */
package ru.velrefen.screens.login.login;

import android.text.TextUtils;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.LoginModelOperations;
import ru.velrefen.mvc.models.LoginModel;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.repository.models.RegistrationSettings;

class LoginController<V extends LoginViewOperations> extends MainController<V> implements LoginControllerOperations<V> {

    /**
     * Created once per controller, so it persists as long as the activity's StateSaver keeps the
     * controller, and it is handed on to the next screens.
     */
    private RegistrationData registrationData = new RegistrationData();
    private LoginModelOperations loginModel = new LoginModel();
    /**
     * Null until getRegistrationSettings succeeds; userNotFoundButtonClicked reads it.
     */
    private RegistrationSettings registrationSettings;

    @Override
    public void setPhone(String phone) {
        registrationData.setPhone(phone);
        // The threshold counts the country code prefix; for example, a two-character prefix plus
        // nine digits gives 11 and enables the button.
        getView().setSendButtonEnabled(phone.length() > 10);
    }

    @Override
    public void sendPhone() {
        // Every view call sits behind isViewAttached, because model callbacks can arrive after the
        // activity is destroyed and before a new one attaches.
        if (isViewAttached()) {
            getView().showLoadingDialog();
        }

        loginModel.getInstancesByPhone(registrationData.getPhone(),
                () -> {
                    if (isViewAttached()) {
                        getView().hideLoadingDialog();
                        getView().confirm(registrationData);
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getView().hideLoadingDialog();
                    }

                    // A 404 is treated as "no such user". It starts the registration branch and
                    // logs the phone to analytics; any other error only shows its message.
                    if (throwable.getCode() == 404) {
                        getRegistrationSettings();
                        AnalyticsHelper.sendEvent("Регистрация",
                                "registration: Введен номер телефона",
                                registrationData.getPhone());
                    } else if (isViewAttached()) {
                        getView().showIconMessage(throwable.getMessage());
                    }
                });
    }

    @Override
    public void userNotFoundButtonClicked() {
        // Set in the settings callback before showRegistrationRequest opens the dialog that leads
        // here.
        RegistrationSettings.ContactType contactType = registrationSettings.getContactType();

        switch (contactType) {
            case PHONE:
                if (isViewAttached()) {
                    getView().callToManager(registrationSettings.getContactValue());
                }
                break;

            case EMAIL:
                if (isViewAttached()) {
                    getView().mailToManager(registrationSettings.getContactValue());
                }
                break;
        }
    }

    private void getRegistrationSettings() {
        String routerContext = App.getRouterContext();
        // Without a router context the settings request is skipped and the plain registration
        // screen opens directly.
        if (TextUtils.isEmpty(routerContext)) {
            if (isViewAttached()) {
                getView().openRegistrationScreen(registrationData);
            }
        } else {
            if (isViewAttached()) {
                getView().showLoadingDialog();
            }
            // The router secret comes from a string resource and is sent together with the router
            // context.
            String secret = App.getContext().getString(R.string.router_secret);
            loginModel.getRegistrationSettings(secret,
                    routerContext,
                    registrationSettings -> {
                        if (isViewAttached()) {
                            getView().hideLoadingDialog();
                        }

                        this.registrationSettings = registrationSettings;

                        // Checks run in order and the first match wins. Disabled client
                        // registration shows the contact dialog. Otherwise the account system
                        // leads to QR verification, then address restriction leads to the address
                        // list, and anything else leads to plain registration. Enabled settings
                        // with both the account system and address restriction go to verification.
                        if (!this.registrationSettings.isClientRegistrationEnable()) {
                            if (isViewAttached()) {
                                getView().showRegistrationRequest(this.registrationSettings);
                            }
                        } else if (this.registrationSettings.isAccountSystemEnable()) {
                            if (isViewAttached()) {
                                getView().showRegistrationWithVerification(registrationData);
                            }
                        } else if (this.registrationSettings.isRegistrationRestrictedByAddresses()) {
                            if (isViewAttached()) {
                                getView().openRegistrationAddressesScreen(this.registrationSettings, registrationData);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().openRegistrationScreen(registrationData);
                            }
                        }
                    },
                    throwable -> {
                        if (isViewAttached()) {
                            getView().hideLoadingDialog();
                            getView().showIconMessage(throwable.getMessage());
                        }
                    });
        }
    }
}
