/*
 * Declares the calls a view makes on the account-and-sum controller: field updates, next and skip
 * actions, the chosen AisAccount and the receipt period.
 */
package ru.velrefen.screens.autoverification.account_info;

import java.util.Date;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AisAccount;

interface AccountInfoControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void setAccount(String accountNumber);

    void setSum(Double sum);

    void updateErrorFields();

    void nextClicked();

    void skipClicked();

    void setAisAccount(AisAccount aisAccount);

    void skipSum();

    void setReceiptPeriod(Date period);
}
