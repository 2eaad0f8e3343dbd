/*
 * Holds a period as the raw string it arrived in and turns it into a Date only when asked, through
 * DatesHelper. Parcelling moves that same string, so the text reaches the next screen unchanged.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import ru.velrefen.helpers.DatesHelper;

/**
 * The period a payment by requisites was made for, as the server sends it.
 */
public class PaymentPeriod implements Parcelable {

    /**
     * Kept as text; nothing here parses it until getPaymentPeriod is called.
     */
    private String paymentPeriod;

    public Date getPaymentPeriod() {
        return DatesHelper.convertToDateWithTimezone(paymentPeriod);
    }

    /**
     * Reads the single string that writeToParcel writes, so the two must change together.
     */
    protected PaymentPeriod(Parcel in) {
        paymentPeriod = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentPeriod);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentPeriod> CREATOR = new Creator<PaymentPeriod>() {
        @Override
        public PaymentPeriod createFromParcel(Parcel in) {
            return new PaymentPeriod(in);
        }

        @Override
        public PaymentPeriod[] newArray(int size) {
            return new PaymentPeriod[size];
        }
    };
}
