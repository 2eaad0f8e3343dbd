/*
 * Parcelable, read-only set of a company's bank payment details: bank name, rated and
 * correspondent bill numbers, bank bic, payment receiver and itn, all strings. The public
 * no-argument constructor leaves every field null, and the parcel constructor fills them. Reading
 * and writing must keep one order, and since every value is a string, a mismatch exchanges values
 * without any error.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class CompanyPaymentInfo implements Parcelable {
    public static final Creator<CompanyPaymentInfo> CREATOR = new Creator<CompanyPaymentInfo>() {
        @Override
        public CompanyPaymentInfo createFromParcel(Parcel in) {
            return new CompanyPaymentInfo(in);
        }

        @Override
        public CompanyPaymentInfo[] newArray(int size) {
            return new CompanyPaymentInfo[size];
        }
    };
    private String bankName;
    private String ratedBillNumber;
    private String correspondentBillNumber;
    private String bankBic;
    private String paymentReceiver;
    private String itn;


    /**
     * Every getter returns null on an instance built here, because the class has no setters.
     */
    public CompanyPaymentInfo() {
    }

    public String getBankName() {
        return bankName;
    }

    public String getRatedBillNumber() {
        return ratedBillNumber;
    }

    public String getCorrespondentBillNumber() {
        return correspondentBillNumber;
    }

    public String getBankBic() {
        return bankBic;
    }

    public String getPaymentReceiver() {
        return paymentReceiver;
    }

    public String getItn() {
        return itn;
    }

    /**
     * Mirrors writeToParcel line by line, from bankName first to itn last.
     */
    protected CompanyPaymentInfo(Parcel in) {
        bankName = in.readString();
        ratedBillNumber = in.readString();
        correspondentBillNumber = in.readString();
        bankBic = in.readString();
        paymentReceiver = in.readString();
        itn = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(ratedBillNumber);
        dest.writeString(correspondentBillNumber);
        dest.writeString(bankBic);
        dest.writeString(paymentReceiver);
        dest.writeString(itn);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
