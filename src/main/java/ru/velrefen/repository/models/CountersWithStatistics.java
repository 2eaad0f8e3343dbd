/*
 * Carries a list of meters together with per-type statistics as one Parcelable result. Both lists
 * are read only through the getters, after being restored from a Parcel or set by code outside
 * this class.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CountersWithStatistics implements Parcelable {

    public static final Creator<CountersWithStatistics> CREATOR = new Creator<CountersWithStatistics>() {
        @Override
        public CountersWithStatistics createFromParcel(Parcel source) {
            return new CountersWithStatistics(source);
        }

        @Override
        public CountersWithStatistics[] newArray(int size) {
            return new CountersWithStatistics[size];
        }
    };

    private List<MeterTypeStatistics> meterTypeStatistics;
    private List<Counter> meters;

    public CountersWithStatistics() {
    }

    public List<MeterTypeStatistics> getMeterTypeStatistics() {
        return meterTypeStatistics;
    }

    public List<Counter> getMeters() {
        return meters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as typed lists in this order, and the Parcel constructor reads them back in the
        // same order; a null list comes back as null.
        dest.writeTypedList(this.meterTypeStatistics);
        dest.writeTypedList(this.meters);
    }

    protected CountersWithStatistics(Parcel in) {
        this.meterTypeStatistics = in.createTypedArrayList(MeterTypeStatistics.CREATOR);
        this.meters = in.createTypedArrayList(Counter.CREATOR);
    }
}
