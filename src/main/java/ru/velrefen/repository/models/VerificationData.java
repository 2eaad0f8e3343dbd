package ru.velrefen.repository.models;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

import ru.velrefen.helpers.DatesHelper;

/**
 * Receipt data the user proves ownership with: the personal account number, the receipt total in
 * kopecks and the receipt period. Sent as the body of the account-sum check and of the
 * auto-verification; the period goes out as a server date string.
 */
public class VerificationData {

    private String accountNumber;
    /**
     * Receipt total in kopecks, always without a sign. Null until a sum is known.
     */
    private Long utilitiesBalance;
    /**
     * The period as sent to the server; kept in step with receiptPeriodDate.
     */
    private String receiptPeriod;
    private transient Date receiptPeriodDate;

    public VerificationData() {
    }

    /**
     * Takes the account typed by the user, the receipt sum in roubles and the receipt period.
     */
    public VerificationData(RegistrationData registrationData) {
        accountNumber = registrationData.getManualAccountNumber();
        if (registrationData.getSum() != null) {
            utilitiesBalance = Math.abs(Math.round(registrationData.getSum() * 100));
        }
        setReceiptPeriod(registrationData.getReceiptPeriod());
    }

    /**
     * Takes the personal account, the sum (roubles) and the period as recognised on a receipt's QR
     * code. A period that could not be read stays null.
     */
    public VerificationData(QrData qrData) {
        accountNumber = qrData.getPersAcc();
        if (qrData.getSum() != null) {
            utilitiesBalance = Math.abs(Math.round(qrData.getSum() * 100));
        }
        setReceiptPeriod(qrData.getOriginPaymPeriodDate());
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public Long getUtilitiesBalance() {
        return utilitiesBalance;
    }

    public void setUtilitiesBalance(long utilitiesBalance) {
        this.utilitiesBalance = utilitiesBalance;
    }

    public Date getReceiptPeriod() {
        return receiptPeriodDate;
    }

    public void setReceiptPeriod(Date receiptPeriod) {
        this.receiptPeriodDate = receiptPeriod;
        this.receiptPeriod = receiptPeriod != null ? DatesHelper.getFormattedServerDate(receiptPeriod) : null;
    }

    /**
     * Same rule as RegistrationData: the period must be later than four months ago. A missing
     * period is not valid.
     */
    public boolean isReceiptPeriodValid() {
        if (receiptPeriodDate == null) {
            return false;
        }
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -4);
        return receiptPeriodDate.after(cal.getTime());
    }

    /**
     * The account number is filled in and the receipt sum is above zero.
     */
    public boolean isVerificationValid() {
        return !TextUtils.isEmpty(accountNumber) && accountNumber.trim().length() > 0
                && utilitiesBalance != null && utilitiesBalance > 0;
    }
}
