/*
 * Drives the registration step where the user enters an account number and payment sum and picks a
 * receipt period, all kept in one RegistrationData that every setter changes in place. Next first
 * looks accounts up through the login model when no AisAccount is chosen, then shows either the
 * found list or the add-address request form. Once an account is set, checkSum has the sum checked
 * by the server, and a positive result opens the tenant info form. The server callbacks check
 * isViewAttached before each view call, so results that arrive after the view left change no
 * screen.
 */
package ru.velrefen.screens.autoverification.account_info;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.LoginModelOperations;
import ru.velrefen.mvc.models.LoginModel;
import ru.velrefen.repository.models.AisAccount;
import ru.velrefen.repository.models.FindAccountsData;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.repository.models.VerificationData;

class AccountInfoController<V extends AccountInfoViewOperations> extends MainController<V>
        implements AccountInfoControllerOperations<V> {

    private RegistrationData registrationData;
    private LoginModelOperations loginModel = new LoginModel();

    AccountInfoController(@NonNull RegistrationData registrationData) {
        this.registrationData = registrationData;
        // Defaults the period when none is set: before day 25 it is the previous month, from day
        // 25 on the current one. For example, day 10 moves to day 10 of the previous month and day
        // 26 stays in this month; in January Calendar.add also rolls the year back.
        if (registrationData.getReceiptPeriod() == null) {
            Calendar calendar = Calendar.getInstance();
            if (calendar.get(Calendar.DAY_OF_MONTH) < 25) {
                calendar.add(Calendar.MONTH, -1);
            }
            registrationData.setReceiptPeriod(calendar.getTime());
        }
    }

    @Override
    public void onTakeView(V view, boolean viewRestored) {
        super.onTakeView(view, viewRestored);

        // The stored data is shown only when it holds something, but the period and the error
        // state are refreshed on every attach, restores included.
        if (registrationData != null && registrationData.hasData()) {
            getView().showRegistrationData(registrationData);
        }
        getView().showReceiptPeriod(registrationData.getReceiptPeriod(), registrationData.isReceiptPeriodValid());
        updateErrorFields();
    }

    @Override
    public void setAccount(String account) {
        registrationData.setManualAccountNumber(account);
        // Dropping the chosen AisAccount makes the next Next press search accounts again for the
        // edited number instead of reusing an earlier pick.
        registrationData.setAisAccount(null);
        updateErrorFields();
    }

    @Override
    public void setSum(Double sum) {
        registrationData.setSum(sum);
        updateErrorFields();
    }

    @Override
    public void updateErrorFields() {
        if (isViewAttached()) {

            // Next is enabled by a non-empty account number alone; period validity only changes
            // the status message.
            boolean isFilled = !TextUtils.isEmpty(registrationData.getManualAccountNumber());
            getView().setNextButtonEnabled(isFilled);
            boolean isValid = registrationData.isReceiptPeriodValid();
            int messageId;
            // Message priority: an invalid period wins over a missing account, so an empty account
            // with an invalid period shows the period error; only a filled and valid form reports
            // success.
            if (!isValid) {
                messageId = R.string.qr_period_error;
            } else {
                if (!isFilled) {
                    messageId = R.string.qr_recognition_error;
                } else {
                    messageId = R.string.qr_receipt_recognised_full;
                }
            }
            getView().showFormFillingStatus(isFilled && isValid, messageId);

            getView().updateErrorFields();
        }
    }

    @Override
    public void nextClicked() {
        // Without a chosen AisAccount the server search runs first; with one, the flow goes
        // straight to the sum check.
        if (registrationData.getAisAccount() == null) {
            AnalyticsHelper.sendEvent("Регистрация", "registration: Введены л/с и сумма");
            if (isViewAttached()) {
                getView().showLoadingDialog();
            }
            loginModel.findAccounts(new FindAccountsData(registrationData),
                    this::onAccountFound,
                    error -> {
                        if (isViewAttached())
                            getView().hideLoadingDialog();

                        AnalyticsHelper.sendEvent("Регистрация", "registration: Не удалось верифицировать клиента", error.getMessage());

                        // A 404 means no account matched and is handled like an empty result, by
                        // offering the add-address request; other errors only show their message.
                        if (error.getCode() == 404) {
                            if (isViewAttached())
                                getView().showAddAddressRequestForm(registrationData);
                        } else {
                            if (isViewAttached())
                                getView().showIconMessage(error.getMessage());
                        }
                    });
        } else {
            checkSum();
        }
    }

    @Override
    public void skipClicked() {
        AnalyticsHelper.sendEvent("Регистрация", "registration: Пропущен шаг ввода л/с и суммы");
        // Skipping clears the sum and reports it as valid, so the tenant form opens with no sum
        // and no server check.
        registrationData.setSum(null);
        onSumChecked(true);
    }

    @Override
    public void setAisAccount(AisAccount aisAccount) {
        registrationData.setAisAccount(aisAccount);
        // A null account means none of the offered addresses was accepted, so the user is sent to
        // the add-address request instead.
        if (aisAccount == null) {
            if (isViewAttached())
                getView().showAddAddressRequestForm(registrationData);
        } else {
            checkSum();
        }
    }

    @Override
    public void skipSum() {
        // Unlike skipClicked, this keeps any sum already entered and sends no analytics event.
        onSumChecked(true);
    }

    @Override
    public void setReceiptPeriod(Date period) {
        registrationData.setReceiptPeriod(period);
        if (isViewAttached())
            getView().showReceiptPeriod(registrationData.getReceiptPeriod(), registrationData.isReceiptPeriodValid());
        updateErrorFields();
    }

// private

    private void checkSum() {

        // With no sum there is nothing to check, so the view is asked to warn instead of calling
        // the server.
        if (registrationData.getSum() == null) {
            if (isViewAttached()) {
                getView().showNoSumWarning();
            }
        } else {
            if (isViewAttached()) {
                getView().showLoadingDialog();
            }
            loginModel.checkAccountSum(new VerificationData(registrationData),
                    this::onSumChecked,
                    error -> {
                        if (isViewAttached())
                            getView().hideLoadingDialog();
                        // Here a 404 is read as a wrong sum, the same outcome as a false result
                        // from the check.
                        if (error.getCode() == 404) {
                            if (isViewAttached()) {
                                getView().showSumWasWrong();
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().showIconMessage(error.getMessage());
                            }
                        }
                    });
        }
    }

    private void onSumChecked(boolean valid) {
        // Also hides the dialog on the skip paths, where none was shown.
        if (isViewAttached())
            getView().hideLoadingDialog();
        if (valid) {
            if (isViewAttached()) {
                getView().showTenantInfoForm(registrationData);
            }
        } else {
            if (isViewAttached()) {
                getView().showSumWasWrong();
            }
        }
    }

    private void onAccountFound(List<AisAccount> accountList) {
        if (isViewAttached())
            getView().hideLoadingDialog();

        // A null list and an empty list both lead to the add-address request form.
        if (accountList != null && accountList.size() > 0) {
            if (isViewAttached())
                getView().showAccounts(accountList);
        } else {
            if (isViewAttached())
                getView().showAddAddressRequestForm(registrationData);
        }
    }
}
