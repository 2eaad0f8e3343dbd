/*
 * Holds whether an account system is enabled, together with its URL, in a form that can cross
 * Android component boundaries as a Parcel.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountSystemSettings implements Parcelable {

    private boolean accountSystemEnable;
    private String url;

    public boolean isAccountSystemEnable() {
        return accountSystemEnable;
    }

    public String getUrl() {
        return url;
    }

    protected AccountSystemSettings(Parcel in) {
        // The flag travels as a single byte. writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        accountSystemEnable = in.readByte() != 0;
        url = in.readString();
    }

    public static final Creator<AccountSystemSettings> CREATOR = new Creator<AccountSystemSettings>() {
        @Override
        public AccountSystemSettings createFromParcel(Parcel in) {
            return new AccountSystemSettings(in);
        }

        @Override
        public AccountSystemSettings[] newArray(int size) {
            return new AccountSystemSettings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (accountSystemEnable ? 1 : 0));
        dest.writeString(url);
    }
}
