/*
 * Parcelable, read-only holder of a payee's bank details: recipient, itn, checking account, bank
 * name, correspondent account and bic, all strings. The only constructor reads them from a parcel.
 * All six values are strings, so the parcel constructor and writeToParcel must keep the same
 * order: swapping two lines on one side silently exchanges values instead of failing.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class CompanyData implements Parcelable {
    /**
     * Builds instances through the protected parcel constructor, the only constructor this class
     * declares.
     */
    public static final Creator<CompanyData> CREATOR = new Creator<CompanyData>() {
        @Override
        public CompanyData createFromParcel(Parcel in) {
            return new CompanyData(in);
        }

        @Override
        public CompanyData[] newArray(int size) {
            return new CompanyData[size];
        }
    };

    private String recipient;
    private String itn;
    private String checkingAccount;
    private String bankName;
    private String correspondentAccount;
    private String bic;

    public String getRecipient() {
        return recipient;
    }

    public String getItn() {
        return itn;
    }

    public String getCheckingAccount() {
        return checkingAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCorrespondentAccount() {
        return correspondentAccount;
    }

    public String getBic() {
        return bic;
    }

    protected CompanyData(Parcel in) {
        recipient = in.readString();
        itn = in.readString();
        checkingAccount = in.readString();
        bankName = in.readString();
        correspondentAccount = in.readString();
        bic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recipient);
        dest.writeString(itn);
        dest.writeString(checkingAccount);
        dest.writeString(bankName);
        dest.writeString(correspondentAccount);
        dest.writeString(bic);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
