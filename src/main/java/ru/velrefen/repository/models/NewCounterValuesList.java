/*
 * Wraps a list of new counter values so the whole list travels through a Parcel as one object.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewCounterValuesList implements Parcelable {
    private List<NewCounterValue> values;

    public NewCounterValuesList(List<NewCounterValue> values) {
        this.values = values;
    }

    protected NewCounterValuesList(Parcel in) {
        // Each element is rebuilt through NewCounterValue.CREATOR, matching writeTypedList, and a
        // list written as null reads back as null.
        values = in.createTypedArrayList(NewCounterValue.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(values);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewCounterValuesList> CREATOR = new Creator<NewCounterValuesList>() {
        @Override
        public NewCounterValuesList createFromParcel(Parcel in) {
            return new NewCounterValuesList(in);
        }

        @Override
        public NewCounterValuesList[] newArray(int size) {
            return new NewCounterValuesList[size];
        }
    };
}
