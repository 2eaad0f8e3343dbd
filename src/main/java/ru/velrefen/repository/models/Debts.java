/*
 * Holds two integer counts, meters and bills, as a Parcelable. The only constructor reads them
 * from a Parcel, meters first, in the same order writeToParcel writes them.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Debts implements Parcelable {

    public static final Creator<Debts> CREATOR = new Creator<Debts>() {
        @Override
        public Debts createFromParcel(Parcel source) {
            return new Debts(source);
        }

        @Override
        public Debts[] newArray(int size) {
            return new Debts[size];
        }
    };

    private int meters;
    private int bills;

    protected Debts(Parcel in) {
        this.meters = in.readInt();
        this.bills = in.readInt();
    }

    public int getMeters() {
        return meters;
    }

    public int getBills() {
        return bills;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.meters);
        dest.writeInt(this.bills);
    }
}
