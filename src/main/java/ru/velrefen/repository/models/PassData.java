package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The pass issued for a visitor or a car: whether it is blocked and why.
 */
public class PassData implements Parcelable {

    private boolean blocked;
    private String blockingReason;

    public boolean isBlocked() {
        return blocked;
    }

    public String getBlockingReason() {
        return blockingReason;
    }

    /**
     * Reads the flag, then the reason, as writeToParcel writes them.
     */
    protected PassData(Parcel in) {
        blocked = in.readByte() != 0;
        blockingReason = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeString(blockingReason);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PassData> CREATOR = new Creator<PassData>() {
        @Override
        public PassData createFromParcel(Parcel in) {
            return new PassData(in);
        }

        @Override
        public PassData[] newArray(int size) {
            return new PassData[size];
        }
    };
}
