package ru.velrefen.screens.login.confirm_code;

import ru.velrefen.mvc.MVC;

/**
 * The code confirmation screen: the code input, the resend question and the way on.
 */
public interface ConfirmCodeViewOperations extends MVC.ViewOperations {

    /**
     * Puts the given code into the input; an empty string clears it.
     */
    void showPassword(String password);

    void closeWithSuccess();

    /**
     * Asks whether to send the code again after requesting it failed with errorCode.
     */
    void showResentCodeQuestion(int errorCode);

    void showCodeIncorrect();

}
