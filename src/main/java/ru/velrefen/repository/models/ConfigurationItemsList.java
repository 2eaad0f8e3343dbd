/*
 * Carries a summary status, a verified flag and a list of configuration items as one Parcelable
 * bundle; as a plain class it is not stored by Realm. writeToParcel and the parcel constructor
 * walk the same three fields in the same order.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConfigurationItemsList implements Parcelable {
    /**
     * Reads a missing flag as false.
     */
    public boolean isVerified() {
        return verified == null ? false : verified;
    }

    public SummaryAccountsStatus getSummary() {
        return summary;
    }

    /**
     * Reads summary, then the flag, then the items, in the same order writeToParcel writes them.
     */
    protected ConfigurationItemsList(Parcel in) {
        summary = in.readParcelable(SummaryAccountsStatus.class.getClassLoader());
        verified = in.readByte() != 0;
        configurationItems = in.readArrayList(ConfigurationItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(summary, flags);
        // Writing isVerified() rather than the field turns null into 0, so the flag comes back
        // false, never null.
        dest.writeByte((byte) (isVerified() ? 1 : 0));
        // writeList writes each element together with its type, and the constructor reads them
        // back into an ArrayList using ConfigurationItem's class loader.
        dest.writeList(configurationItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConfigurationItemsList> CREATOR = new Creator<ConfigurationItemsList>() {
        @Override
        public ConfigurationItemsList createFromParcel(Parcel in) {
            return new ConfigurationItemsList(in);
        }

        @Override
        public ConfigurationItemsList[] newArray(int size) {
            return new ConfigurationItemsList[size];
        }
    };

    public ConfigurationItemsList() {
    }

    public List<ConfigurationItem> getConfigurationItems() {
        return configurationItems;
    }

    private List<ConfigurationItem> configurationItems;
    private SummaryAccountsStatus summary;
    private Boolean verified;

}
