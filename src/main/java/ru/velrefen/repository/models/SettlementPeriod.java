/*
 * Pairs a year with a month and can be passed between Android components as a Parcel. Values are
 * stored as given, with no range check.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SettlementPeriod implements Parcelable {

    private int year;
    private int month;

    public SettlementPeriod(int year, int month) {
        this.year = year;
        this.month = month;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.year);
        dest.writeInt(this.month);
    }

    /**
     * Must read the two ints in the order they were written: year first, then month.
     */
    protected SettlementPeriod(Parcel in) {
        this.year = in.readInt();
        this.month = in.readInt();
    }

    public static final Creator<SettlementPeriod> CREATOR = new Creator<SettlementPeriod>() {
        @Override
        public SettlementPeriod createFromParcel(Parcel source) {
            return new SettlementPeriod(source);
        }

        @Override
        public SettlementPeriod[] newArray(int size) {
            return new SettlementPeriod[size];
        }
    };

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
