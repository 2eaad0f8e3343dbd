/*
 * Groups a basic configuration item with a verification flag and two lists of items, as a model
 * that Realm stores and that is Parcelable. Only the basic item and the flag cross the parcel,
 * written and read in the same order.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ConfigurationItems extends RealmObject implements Parcelable {
    /**
     * A null verified is written as 0, so it comes back here as false rather than null.
     */
    protected ConfigurationItems(Parcel in) {
        this.basicConfigurationItem = in.readParcelable(ConfigurationItem.class.getClassLoader());
        this.verified = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.basicConfigurationItem, flags);
        dest.writeByte((byte) (Boolean.TRUE.equals(this.verified) ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConfigurationItems> CREATOR = new Creator<ConfigurationItems>() {
        @Override
        public ConfigurationItems createFromParcel(Parcel in) {
            return new ConfigurationItems(in);
        }

        @Override
        public ConfigurationItems[] newArray(int size) {
            return new ConfigurationItems[size];
        }
    };

    public ConfigurationItems() {
    }

    public ConfigurationItem getBasicConfigurationItem() {
        return basicConfigurationItem;
    }

    private ConfigurationItem basicConfigurationItem;

    private Boolean verified;

    /**
     * Realm keeps these lists as to-many links to stored ConfigurationItem objects; they are not
     * part of the parcel.
     */
    private RealmList<ConfigurationItem> ownerConfigurationItems;
    private RealmList<ConfigurationItem> operationConfigurationItems;
}
