/*
 * Callbacks the verification controller uses to drive the screen: show the prefilled data and the
 * period, enable the next button, show the status and field errors, open the month picker and
 * close on success.
 */
package ru.velrefen.screens.verification;

import androidx.annotation.StringRes;

import java.util.Date;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.VerificationData;

interface AuthUserVerificationViewOperations extends MVC.ViewOperations {

    void showVerificationData(VerificationData verificationData);

    void closeWithSuccess();

    void showDatePicker();

    void showReceiptPeriod(Date date, boolean isValid);

    void setNextButtonEnabled(boolean isEnabled);

    void showFormFillingStatus(boolean isRecognitionSuccessful, @StringRes int messageRes);

    void updateErrorFields();

}
