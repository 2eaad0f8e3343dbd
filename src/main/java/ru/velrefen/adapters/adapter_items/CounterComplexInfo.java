/*
 * Bundles a meter's Counter, its CounterData and MeterIndicationDate with a strict-period flag,
 * and makes the bundle Parcelable. An instance is either built empty and filled through the
 * setters, or rebuilt from a Parcel by CREATOR. writeToParcel stores the three nested objects as
 * Parcelables and the flag as a single byte.
 */
package ru.velrefen.adapters.adapter_items;

import android.os.Parcel;
import android.os.Parcelable;

import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.CounterData;
import ru.velrefen.repository.models.MeterIndicationDate;

public class CounterComplexInfo implements Parcelable {

    private Counter mCounter;
    private CounterData mCounterData;
    private MeterIndicationDate mMeterIndicationDate;
    private boolean hasStrictPeriod;

    /**
     * Leaves all three references null and the flag false until the setters fill them.
     */
    public CounterComplexInfo() {
        /* nothing */
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: counter, data, date, then
     * the strict-period flag.
     */
    protected CounterComplexInfo(Parcel in) {
        // Each nested read passes that type's class loader so its CREATOR can be found; a field
        // written as null reads back as null.
        mCounter = in.readParcelable(Counter.class.getClassLoader());
        mCounterData = in.readParcelable(CounterData.class.getClassLoader());
        mMeterIndicationDate = in.readParcelable(MeterIndicationDate.class.getClassLoader());
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        hasStrictPeriod = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mCounter, flags);
        dest.writeParcelable(mCounterData, flags);
        dest.writeParcelable(mMeterIndicationDate, flags);
        dest.writeByte((byte) (hasStrictPeriod ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Nothing here writes a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this static field by its name when rebuilding instances from a Parcel;
     * newArray supplies typed arrays of the requested size.
     */
    public static final Creator<CounterComplexInfo> CREATOR = new Creator<CounterComplexInfo>() {
        @Override
        public CounterComplexInfo createFromParcel(Parcel in) {
            return new CounterComplexInfo(in);
        }

        @Override
        public CounterComplexInfo[] newArray(int size) {
            return new CounterComplexInfo[size];
        }
    };

    public boolean isHasStrictPeriod() {
        return hasStrictPeriod;
    }

    public void setHasStrictPeriod(boolean hasStrictPeriod) {
        this.hasStrictPeriod = hasStrictPeriod;
    }

    public void setCounter(Counter counter) {
        mCounter = counter;
    }

    public void setCounterData(CounterData counterData) {
        mCounterData = counterData;
    }

    public void setMeterIndicationDate(MeterIndicationDate meterIndicationDate) {
        mMeterIndicationDate = meterIndicationDate;
    }

    public MeterIndicationDate getMeterIndicationDate() {
        return mMeterIndicationDate;
    }

    public Counter getCounter() {
        return mCounter;
    }

    public CounterData getCounterData() {
        return mCounterData;
    }
}
