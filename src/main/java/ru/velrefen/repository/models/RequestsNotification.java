/*
 * Holds a solved flag and a count, and its only constructor reads them from a Parcel.
 * writeToParcel writes the flag as a byte and then the int, and the constructor reads them back in
 * the same order.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class RequestsNotification implements Parcelable {

    private boolean solved;
    private int count;

    /**
     * A nonzero byte means solved.
     */
    protected RequestsNotification(Parcel in) {
        solved = in.readByte() != 0;
        count = in.readInt();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeByte((byte) (solved ? 1 : 0));
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RequestsNotification> CREATOR = new Creator<RequestsNotification>() {
        @Override
        public RequestsNotification createFromParcel(Parcel in) {
            return new RequestsNotification(in);
        }

        @Override
        public RequestsNotification[] newArray(int size) {
            return new RequestsNotification[size];
        }
    };

    public boolean isSolved() {
        return solved;
    }

    public int getCount() {
        return count;
    }
}
