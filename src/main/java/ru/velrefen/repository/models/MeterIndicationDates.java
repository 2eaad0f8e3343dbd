/*
 * Wraps the list of per-type reading windows together with a three-state flag telling whether a
 * value may be added. Both travel through a Parcel, and getDates picks the window for one counter
 * type.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MeterIndicationDates implements Parcelable {
    private List<MeterIndicationDate> meterIndicationDateViews;
    private Boolean ableToAddValue;

    protected MeterIndicationDates(Parcel in) {
        meterIndicationDateViews = in.createTypedArrayList(MeterIndicationDate.CREATOR);
        byte tmpAbleToAddValue = in.readByte();
        // The byte encodes three states: 0 means null, 1 means true and 2 means false, matching
        // the encoding in writeToParcel.
        ableToAddValue = tmpAbleToAddValue == 0 ? null : tmpAbleToAddValue == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(meterIndicationDateViews);
        dest.writeByte((byte) (ableToAddValue == null ? 0 : ableToAddValue ? 1 : 2));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MeterIndicationDates> CREATOR = new Creator<MeterIndicationDates>() {
        @Override
        public MeterIndicationDates createFromParcel(Parcel in) {
            return new MeterIndicationDates(in);
        }

        @Override
        public MeterIndicationDates[] newArray(int size) {
            return new MeterIndicationDates[size];
        }
    };

    public List<MeterIndicationDate> getMeterIndicationDateViews() {
        return meterIndicationDateViews;
    }

    public Boolean isAbleToAddValue() {
        return ableToAddValue;
    }

    /**
     * Scans the list in order and returns the first entry whose type matches. Returns null when
     * the list is null or no entry matches.
     */
    public MeterIndicationDate getDates(Counter.CounterType meterType) {
        if (meterIndicationDateViews != null) {
            for (MeterIndicationDate meterIndicationDateView : meterIndicationDateViews) {
                if (meterIndicationDateView.getMeterType() == meterType) {
                    return meterIndicationDateView;
                }
            }
        }
        return null;
    }
}
