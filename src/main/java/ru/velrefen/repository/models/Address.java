package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

/**
 * Address of a configuration item, stored in Realm together with it: the full location text and
 * a short form. It has no primary key of its own, so each item keeps its own address row.
 */
public class Address extends RealmObject implements Parcelable {

    private String location;
    private String shortLocation;

    public Address() {
    }

    public String getLocation() {
        return location;
    }

    /**
     * Reads location, then shortLocation, as writeToParcel writes them.
     */
    protected Address(Parcel in) {
        location = in.readString();
        shortLocation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(location);
        dest.writeString(shortLocation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
