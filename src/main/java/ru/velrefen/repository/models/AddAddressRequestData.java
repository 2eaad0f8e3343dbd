/*
 * Bundles a person's name parts, address, number, email and phone for an add-address request,
 * built either from RegistrationData or from a Parcel. The Parcel constructor and writeToParcel
 * must keep the same seven-field order: first, last and middle name, address, number, email,
 * phone.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AddAddressRequestData implements Parcelable {

    private String firstName;
    private String lastName;
    private String middleName;
    private String address;
    private String number;
    private String email;
    private String phone;

    protected AddAddressRequestData(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        middleName = in.readString();
        address = in.readString();
        number = in.readString();
        email = in.readString();
        phone = in.readString();
    }

    public static final Creator<AddAddressRequestData> CREATOR = new Creator<AddAddressRequestData>() {
        @Override
        public AddAddressRequestData createFromParcel(Parcel in) {
            return new AddAddressRequestData(in);
        }

        @Override
        public AddAddressRequestData[] newArray(int size) {
            return new AddAddressRequestData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(middleName);
        dest.writeString(address);
        dest.writeString(number);
        dest.writeString(email);
        dest.writeString(phone);
    }

    public AddAddressRequestData(RegistrationData registrationData) {
        // Copies each field from the registration data, taking the address from getFullAddress.
        // Assigning email before number here is harmless, since field order matters only for
        // Parcel reading and writing. A null registrationData throws NullPointerException at the
        // first getter call.
        this.firstName = registrationData.getFirstName();
        this.lastName = registrationData.getLastName();
        this.middleName = registrationData.getMiddleName();
        this.address = registrationData.getFullAddress();
        this.email = registrationData.getEmail();
        this.number = registrationData.getNumber();
        this.phone = registrationData.getPhone();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
