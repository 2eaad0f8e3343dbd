/*
 * Registration variant of the code screen that adds analytics on top of the base flow without
 * changing its requests.
 */
package ru.velrefen.screens.login.confirm_code;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.repository.models.RegistrationData;

public class ConfirmCodeRegistrationController<V extends ConfirmCodeViewOperations> extends ConfirmCodeController<V> {

    ConfirmCodeRegistrationController(RegistrationData registrationData) {
        super(registrationData);
    }

    @Override
    protected void sendStartScreenEvent() {
        AnalyticsHelper.sendScreenEvent("Авторизация: ввод смс-кода");
    }

    @Override
    public void getConfirmationCodeAgain() {
        AnalyticsHelper.sendEvent("Регистрация", "registration: Запрошен повторный код");
        super.getConfirmationCodeAgain();
    }

    @Override
    public void auth() {
        super.auth();
        // Sent unconditionally once super.auth() returns, so it records that a code was submitted,
        // not whether it was accepted.
        AnalyticsHelper.sendEvent("Регистрация", "registration: Введен код");
    }

}
