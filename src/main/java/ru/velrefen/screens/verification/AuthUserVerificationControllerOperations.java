package ru.velrefen.screens.verification;

import java.util.Date;

import ru.velrefen.mvc.MVC;

/**
 * Actions the verification screen sends to its controller. The account, sum and period setters
 * also refresh the form status.
 */
interface AuthUserVerificationControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void setAccount(String account);

    void setSum(String sum);

    void setReceiptPeriod(Date date);

    void updateErrorFields();

    void nextClicked();
}
