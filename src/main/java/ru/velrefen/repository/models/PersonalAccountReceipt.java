package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import ru.velrefen.helpers.DatesHelper;

/**
 * A receipt of a personal account: its month and its PDF file.
 */
public class PersonalAccountReceipt implements Parcelable {

    private String receiptDate;
    private HashAttachment receiptFile;

    public PersonalAccountReceipt() {
    }

    public Date getReceiptDate() {
        return DatesHelper.convertToDateWithTimezone(receiptDate);
    }

    /**
     * The file's URLs point at the receipts storage rather than at comment images, which is
     * where a HashAttachment points by default.
     */
    public HashAttachment getReceiptFile() {
        if (receiptFile != null) {
            receiptFile.setReceiptUrl();
        }
        return receiptFile;
    }

    public void setReceiptFile(HashAttachment receiptFile) {
        this.receiptFile = receiptFile;
    }

    /**
     * Reads the date string, then the file, as writeToParcel writes them.
     */
    protected PersonalAccountReceipt(Parcel in) {
        receiptDate = in.readString();
        receiptFile = in.readParcelable(HashAttachment.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiptDate);
        dest.writeParcelable(receiptFile, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PersonalAccountReceipt> CREATOR = new Creator<PersonalAccountReceipt>() {
        @Override
        public PersonalAccountReceipt createFromParcel(Parcel in) {
            return new PersonalAccountReceipt(in);
        }

        @Override
        public PersonalAccountReceipt[] newArray(int size) {
            return new PersonalAccountReceipt[size];
        }
    };
}
