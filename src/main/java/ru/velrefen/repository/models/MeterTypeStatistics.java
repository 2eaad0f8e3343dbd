/*
 * Pairs a meter type string with a count and carries them through a Parcel, string first, then
 * int. The no-argument constructor leaves the type null and the count at zero.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MeterTypeStatistics implements Parcelable {
    private String meterType;
    private int count;

    public MeterTypeStatistics() {
    }

    protected MeterTypeStatistics(Parcel in) {
        // Read order mirrors writeToParcel: the type string, then the count.
        meterType = in.readString();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meterType);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MeterTypeStatistics> CREATOR = new Creator<MeterTypeStatistics>() {
        @Override
        public MeterTypeStatistics createFromParcel(Parcel in) {
            return new MeterTypeStatistics(in);
        }

        @Override
        public MeterTypeStatistics[] newArray(int size) {
            return new MeterTypeStatistics[size];
        }
    };

    public String getMeterType() {
        return meterType;
    }

    public int getCount() {
        return count;
    }
}
