/*
 * Holds the RegistrationData for the name screen, writes each field edit into it and re-checks
 * whether the form can proceed. On next it sends the data through the login model's register call,
 * then opens code confirmation or shows the error message, logging analytics events along the way.
 */
package ru.velrefen.screens.login.tenant_info;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.LoginModelOperations;
import ru.velrefen.mvc.models.LoginModel;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.RegisterTenantInfo;
import ru.velrefen.repository.models.RegistrationData;

class TenantInfoController<V extends TenantInfoViewOperations> extends MainController<V> implements TenantInfoControllerOperations<V> {

    private LoginModelOperations loginModel;

    private RegistrationData registrationData;

    TenantInfoController(RegistrationData registrationData) {
        this.loginModel = new LoginModel();
        this.registrationData = registrationData;
    }

    @Override
    public void onTakeView(V view, boolean freshStart) {
        super.onTakeView(view, freshStart);
        // Sets the button state on each attach, including after recreation, when the data may
        // already hold typed names.
        updateForm();
        AnalyticsHelper.sendScreenEvent("Регистрация: ввод ФИО");
    }

    @Override
    public void setFirstName(String name) {
        registrationData.setFirstName(name);
        updateForm();
    }

    @Override
    public void setLastName(String name) {
        registrationData.setLastName(name);
        updateForm();
    }

    @Override
    public void setPatronymicName(String patronymic) {
        // Unlike the first-name and last-name setters, this does not call updateForm, so editing
        // the patronymic never changes the button state by itself.
        registrationData.setMiddleName(patronymic);
    }

    private void updateForm() {
        // Enablement comes only from isNameValid; the view shows or hides the agreement link from
        // the same flag.
        getView().setNextButtonEnabled(registrationData.isNameValid());
    }

    @Override
    public void nextClicked() {
        if (isViewAttached()) {
            getView().showLoadingDialog();
        }

        AnalyticsHelper.sendEvent("Регистрация", "registration: Введено имя");

        // Read once before the request so the success callback logs against the same item. When it
        // is null, the item-specific events are skipped.
        ConfigurationItem configurationItem = registrationData.getConfigurationItem();
        if (configurationItem != null) {
            AnalyticsHelper.sendEvent("Регистрация", "registration: Нажата кнопка согласия с условиями", String.valueOf(configurationItem.getId()));
            AnalyticsHelper.sendEvent("Регистрация", "registration: Отправка данных регистрации на сервер", String.valueOf(configurationItem.getId()));
        }

        loginModel.register(new RegisterTenantInfo(registrationData), user -> {
            if (configurationItem != null) {
                AnalyticsHelper.sendEvent("Регистрация", "registration: Регистрация прошла успешно", String.valueOf(configurationItem.getId()));
            }
            // The response may arrive after the view is detached. In that case the dialog and
            // navigation are skipped and only the analytics event is sent.
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().confirm(registrationData);
            }
        }, e -> {
            AnalyticsHelper.sendEvent("Регистрация", "registration: Ошибка регистрации", e.getMessage());
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().showIconMessage(e.getMessage());
            }
        });
    }

    @Override
    public void licenseClicked() {
        if (isViewAttached()) {
            getView().showAgreementActivity(registrationData);
        }
    }
}
