/*
 * Lists what the account-and-sum controller asks of its view. This covers showing stored data, the
 * receipt period and the form status, loading and error feedback, the account choice, and moving
 * on to the add-address or tenant info forms.
 */
package ru.velrefen.screens.autoverification.account_info;

import androidx.annotation.StringRes;

import java.util.Date;
import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AisAccount;
import ru.velrefen.repository.models.RegistrationData;

interface AccountInfoViewOperations extends MVC.ViewOperations {

    void updateErrorFields();

    void showAddAddressRequestForm(RegistrationData registrationData);

    void showTenantInfoForm(RegistrationData registrationData);

    void showNoSumWarning();

    void showSumWasWrong();

    void showAccounts(List<AisAccount> accountList);

    void setNextButtonEnabled(boolean valid);

    void showRegistrationData(RegistrationData registrationData);

    /**
     * The flag is true only when the account is filled and the period is valid; the message is a
     * string resource id.
     */
    void showFormFillingStatus(boolean formFilledSuccessfully, @StringRes int messageId);

    void showReceiptPeriod(Date receiptPeriod, boolean receiptPeriodValid);

    void showDatePicker();
}
