/*
 * Wraps one CounterComplexInfo and stays Parcelable by delegation: writeToParcel writes the
 * wrapped object as a nested Parcelable, and the Parcel constructor reads it back through CREATOR.
 */
package ru.velrefen.adapters.adapter_items;

import android.os.Parcel;
import android.os.Parcelable;

public class CounterHeader implements Parcelable {

    private CounterComplexInfo counterComplexInfo;

    public CounterHeader(CounterComplexInfo counterComplexInfo) {
        this.counterComplexInfo = counterComplexInfo;
    }

    public CounterComplexInfo getCounterComplexInfo() {
        return counterComplexInfo;
    }

    protected CounterHeader(Parcel in) {
        // Uses CounterComplexInfo's class loader so its CREATOR is found; a null written by
        // writeToParcel comes back as null.
        counterComplexInfo = in.readParcelable(CounterComplexInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(counterComplexInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CounterHeader> CREATOR = new Creator<CounterHeader>() {
        @Override
        public CounterHeader createFromParcel(Parcel in) {
            return new CounterHeader(in);
        }

        @Override
        public CounterHeader[] newArray(int size) {
            return new CounterHeader[size];
        }
    };
}
