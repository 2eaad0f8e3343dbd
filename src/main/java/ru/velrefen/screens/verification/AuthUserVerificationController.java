/*
 * Keeps the form's VerificationData, seeded from parsed QR text or left empty, and keeps the
 * screen in step with it. Each setter writes the model and then calls updateErrorFields, which
 * recomputes validity, toggles the next button, picks the status message and asks the view to mark
 * empty fields. nextClicked loads configuration items, and only when a basic item exists does it
 * submit the data for auto verification, closing the view on success. Every view call is guarded
 * by isViewAttached because the controller outlives activity instances.
 */
package ru.velrefen.screens.verification;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.QrReceiptParser;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.UserModelOperations;
import ru.velrefen.mvc.models.ConfigurationItemInfoModel;
import ru.velrefen.mvc.models.UserModel;
import ru.velrefen.repository.models.QrData;
import ru.velrefen.repository.models.VerificationData;

class AuthUserVerificationController<V extends AuthUserVerificationViewOperations>
        extends MainController<V> implements AuthUserVerificationControllerOperations<V> {

    private UserModelOperations userModel = new UserModel();
    private ConfigurationItemInfoModel configurationItemInfoModel = new ConfigurationItemInfoModel();
    private VerificationData verificationData;
    /**
     * Decides in onTakeView whether the account and sum fields are prefilled.
     */
    private boolean hasQrData;

    AuthUserVerificationController(@Nullable String rawQrData) {
        if (!TextUtils.isEmpty(rawQrData)) {
            final QrData qrData = QrReceiptParser.parse(rawQrData);
            verificationData = new VerificationData(qrData);
            hasQrData = true;
        } else {
            verificationData = new VerificationData();
            hasQrData = false;
        }
        if (verificationData.getReceiptPeriod() == null) { // если в квитанции нет периода, подставляется период по умолчанию
            Calendar calendar = Calendar.getInstance();
            if (calendar.get(Calendar.DAY_OF_MONTH) < 25) { // до 25 числа - предыдущий месяц, с 25 числа - текущий
                calendar.add(Calendar.MONTH, -1);
            }
            verificationData.setReceiptPeriod(calendar.getTime());
        }
    }

    @Override
    public void onTakeView(V view, boolean restore) {
        super.onTakeView(view, restore);
        
        // QR values are shown only when QR text was given; the period is always shown because it
        // always has a value.
        if (hasQrData) {
            getView().showVerificationData(verificationData);
        }
        getView().showReceiptPeriod(verificationData.getReceiptPeriod(), verificationData.isReceiptPeriodValid());
        // Validates once on attach so the button and status already reflect the prefilled data.
        updateErrorFields();
    }

    @Override
    public void setAccount(String account) {
        verificationData.setAccountNumber(account);
        updateErrorFields();
    }

    @Override
    public void setReceiptPeriod(Date date) {
        verificationData.setReceiptPeriod(date);
        if (isViewAttached()) {
            getView().showReceiptPeriod(verificationData.getReceiptPeriod(), verificationData.isReceiptPeriodValid());
        }
        updateErrorFields();
    }

    @Override
    public void setSum(String sum) {
        // Empty or unparseable input counts as zero. "12.5" is stored as 1250 kopecks, and
        // rounding turns "12.345" into 1235.
        double sumValue = 0d;
        try {
            sumValue = Double.parseDouble(sum);
        } catch (NumberFormatException e) {
            // некорректный ввод - сумма считается нулевой
        }
        verificationData.setUtilitiesBalance(Math.abs(Math.round(100 * sumValue))); // переводим в копейки
        updateErrorFields();
    }

    @Override
    public void updateErrorFields() {
        if (isViewAttached()) {
            final boolean isVerificationValid = verificationData.isVerificationValid();
            getView().setNextButtonEnabled(isVerificationValid);
            final boolean isReceiptPeriodValid = verificationData.isReceiptPeriodValid();
            // The period error wins over the recognition error; the full-recognition message
            // appears only when both checks pass.
            final int errorMessageResId = !isReceiptPeriodValid ? R.string.qr_period_error :
                    !isVerificationValid ? R.string.qr_recognition_error : R.string.qr_receipt_recognised_full;
            getView().showFormFillingStatus(isVerificationValid && isReceiptPeriodValid, errorMessageResId);
            getView().updateErrorFields();
        }
    }

    @Override
    public void nextClicked() {
        if (isViewAttached()) {
            getView().showLoadingDialog();
        }
        // Submitting needs a basic configuration item; without one the dialog is hidden and a
        // message is shown instead.
        configurationItemInfoModel.loadConfigurationItems(configurationItems -> {
            if (configurationItems.getBasicConfigurationItem() != null) {
                autoVerification();
            } else {
                if (isViewAttached()) {
                    getView().hideLoadingDialog();
                    getView().showIconMessage(App.getContext().getString(R.string.basic_address_error));
                }
            }
        }, this::onLoadingError);
    }

    private void autoVerification() {
        // On success the dialog is hidden and the view closes with RESULT_OK; failures, like
        // configuration load failures, go to onLoadingError.
        userModel.autoVerification(verificationData,
                () -> {
                    if (isViewAttached()) {
                        getView().hideLoadingDialog();
                        getView().closeWithSuccess();
                    }
                }, this::onLoadingError
        );
    }
}
