/*
 * Controller contract for the code screen: cache entered digits, resend the code, authenticate.
 */
package ru.velrefen.screens.login.confirm_code;

import ru.velrefen.mvc.MVC;

public interface ConfirmCodeControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void setPassword(String password);

    void getConfirmationCodeAgain();

    void auth();

}
