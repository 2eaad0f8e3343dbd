/*
 * Bundles one meter with a set of its readings and a flag telling whether more readings exist, and
 * passes them between components as a Parcelable.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MeterData implements Parcelable {

    private Counter meter;
    private boolean hasMore;
    private List<CounterData> values;

    public MeterData() {
    }

    /**
     * The readings are written as a Parcelable array and read back into a new ArrayList, with each
     * element cast to CounterData. When the array is null, the list stays empty rather than null.
     */
    protected MeterData(Parcel in) {
        meter = in.readParcelable(Counter.class.getClassLoader());
        hasMore = in.readByte() != 0;
        values = new ArrayList<>();
        Parcelable[] parcelables = in.readParcelableArray(CounterData.class.getClassLoader());
        if (parcelables != null) {
            for (Parcelable parcelable : parcelables) {
                values.add((CounterData) parcelable);
            }
        }
    }

    public Counter getMeter() {
        return meter;
    }

    public static final Creator<MeterData> CREATOR = new Creator<MeterData>() {
        @Override
        public MeterData createFromParcel(Parcel in) {
            return new MeterData(in);
        }

        @Override
        public MeterData[] newArray(int size) {
            return new MeterData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of meter, flag and readings must match the Parcel constructor.
        dest.writeParcelable(meter, flags);
        dest.writeByte((byte) (hasMore ? 1 : 0));
        dest.writeParcelableArray(values.toArray(new CounterData[values.size()]), flags);
    }

    public List<CounterData> getValues() {
        return values;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
