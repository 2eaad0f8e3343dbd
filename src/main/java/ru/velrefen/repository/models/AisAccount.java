package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A personal account found in the accounting system, shown to the user by its address. It is sent
 * back unchanged in the registration body, and two accounts are the same when all fields match.
 */
public class AisAccount implements Parcelable {

    private Long id;
    private String accountNumber;
    private String fullAddress;



    public String getFullAddress() {
        return fullAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AisAccount that = (AisAccount) o;
        return equal(id, that.id)
                && equal(accountNumber, that.accountNumber)
                && equal(fullAddress, that.fullAddress);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (accountNumber != null ? accountNumber.hashCode() : 0);
        result = 31 * result + (fullAddress != null ? fullAddress.hashCode() : 0);
        return result;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Must read in the same order as writeToParcel: id, account number, address.
     */
    protected AisAccount(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        accountNumber = in.readString();
        fullAddress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(accountNumber);
        dest.writeString(fullAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AisAccount> CREATOR = new Creator<AisAccount>() {
        @Override
        public AisAccount createFromParcel(Parcel in) {
            return new AisAccount(in);
        }

        @Override
        public AisAccount[] newArray(int size) {
            return new AisAccount[size];
        }
    };
}
