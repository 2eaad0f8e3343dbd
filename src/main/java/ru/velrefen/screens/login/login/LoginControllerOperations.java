package ru.velrefen.screens.login.login;

import ru.velrefen.mvc.MVC;

/**
 * Actions of the login screen: the phone input, sending it, and the "user not found" help.
 */
interface LoginControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    /**
     * Called on every change of the phone input.
     */
    void setPhone(String phone);

    void sendPhone();

    /**
     * Contacts the manager the way the registration settings name.
     */
    void userNotFoundButtonClicked();
}
