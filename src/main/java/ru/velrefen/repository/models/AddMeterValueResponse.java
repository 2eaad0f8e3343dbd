/*
 * Wraps the single message returned after a meter value is added, and can be passed between
 * Android components as a Parcel.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AddMeterValueResponse implements Parcelable {

    private String message;

    protected AddMeterValueResponse(Parcel in) {
        // The message is the only field, so each Parcel direction handles exactly one string,
        // which may be null.
        message = in.readString();
    }

    public static final Creator<AddMeterValueResponse> CREATOR = new Creator<AddMeterValueResponse>() {
        @Override
        public AddMeterValueResponse createFromParcel(Parcel in) {
            return new AddMeterValueResponse(in);
        }

        @Override
        public AddMeterValueResponse[] newArray(int size) {
            return new AddMeterValueResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    public String getMessage() {
        return message;
    }
}
