/*
 * Carries a yes/no choice to receive receipts by mail together with an email address; both are set
 * through setters and passed between Android components as a Parcelable.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceiveReceiptByMailData implements Parcelable {

    public static final  Creator<ReceiveReceiptByMailData> CREATOR      = new Creator<ReceiveReceiptByMailData>() {

        @Override
        public ReceiveReceiptByMailData createFromParcel(final Parcel source) {
            return new ReceiveReceiptByMailData(source);
        }

        @Override
        public ReceiveReceiptByMailData[] newArray(final int size) {
            return new ReceiveReceiptByMailData[size];
        }

    };
    private boolean value;
    private String  email;

    public ReceiveReceiptByMailData() {
    }

    public void setReceiveReceiptByMail(final boolean value) {
        this.value = value;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    protected ReceiveReceiptByMailData(final Parcel in) {
        // The flag travels as one byte, 1 for true and 0 for false, and is read before the email
        // string to match writeToParcel.
        value = in.readByte() != 0;
        email = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte((byte) (value ? 1 : 0));
        dest.writeString(email);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
