/*
 * Carries the latest utilities receipt and the latest repair receipt as one Parcelable value. Its
 * only constructor reads from a Parcel, and both reading and writing take utilities first, then
 * repair. Either receipt may be null, because readParcelable and writeParcelable pass null
 * through.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountReceipts implements Parcelable {

    private PersonalAccountReceipt lastUtilitiesReceipt;
    private PersonalAccountReceipt lastRepairReceipt;

    protected AccountReceipts(Parcel in) {
        // The class loader of PersonalAccountReceipt is passed so that the nested object can be
        // recreated from the Parcel.
        lastUtilitiesReceipt = in.readParcelable(PersonalAccountReceipt.class.getClassLoader());
        lastRepairReceipt = in.readParcelable(PersonalAccountReceipt.class.getClassLoader());
    }

    public static final Creator<AccountReceipts> CREATOR = new Creator<AccountReceipts>() {
        @Override
        public AccountReceipts createFromParcel(Parcel in) {
            return new AccountReceipts(in);
        }

        @Override
        public AccountReceipts[] newArray(int size) {
            return new AccountReceipts[size];
        }
    };

    public PersonalAccountReceipt getLastUtilitiesReceipt() {
        return lastUtilitiesReceipt;
    }

    public PersonalAccountReceipt getLastRepairReceipt() {
        return lastRepairReceipt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(lastUtilitiesReceipt, flags);
        dest.writeParcelable(lastRepairReceipt, flags);
    }
}
