/*
 * Carries a single account number used to find accounts. The number comes from registration data's
 * manually entered value, from a QR code's account value, or from the setter. The object is passed
 * between Android components as a Parcelable whose parcel holds just that one string.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FindAccountsData implements Parcelable {
    private String accountNumber;

    public FindAccountsData() {
    }

    public FindAccountsData(RegistrationData registrationData) {
        accountNumber = registrationData.getManualAccountNumber();
    }

    public FindAccountsData(QrData qrData) {
        accountNumber = qrData.getPersAcc();
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * Reads the one string that writeToParcel writes, so a null account number round-trips as
     * null.
     */
    private FindAccountsData(Parcel in) {
        accountNumber = in.readString();
    }

    public static final Creator<FindAccountsData> CREATOR = new Creator<FindAccountsData>() {
        @Override
        public FindAccountsData createFromParcel(Parcel in) {
            return new FindAccountsData(in);
        }

        @Override
        public FindAccountsData[] newArray(int size) {
            return new FindAccountsData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNumber);
    }
}
