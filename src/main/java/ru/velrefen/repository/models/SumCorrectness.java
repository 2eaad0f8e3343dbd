/*
 * Carries one flag saying whether a sum is correct, written to a Parcel as one byte: 1 for true, 0
 * for false. The only constructor shown reads from a Parcel, so instances here come from CREATOR.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SumCorrectness implements Parcelable {

    private boolean isSumCorrect;

    protected SumCorrectness(Parcel in) {
        isSumCorrect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isSumCorrect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SumCorrectness> CREATOR = new Creator<SumCorrectness>() {
        @Override
        public SumCorrectness createFromParcel(Parcel in) {
            return new SumCorrectness(in);
        }

        @Override
        public SumCorrectness[] newArray(int size) {
            return new SumCorrectness[size];
        }
    };

    public boolean isSumCorrect() {
        return isSumCorrect;
    }
}
