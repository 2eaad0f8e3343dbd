/*
 * Parcelable, read-only holder of a client's payment details: full name, address, personal
 * account, payment period and destination. The class has getters only, and its only constructor
 * reads the parcel. Writing and reading keep the same order, with the nested PaymentPeriod between
 * the personal account and the destination, so changing one side requires the same change on the
 * other.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

@SuppressWarnings("unused")
public class ClientData implements Parcelable {
    public static final Parcelable.Creator<ClientData> CREATOR = new Parcelable.Creator<ClientData>() {
        @Override
        public ClientData createFromParcel(Parcel in) {
            return new ClientData(in);
        }

        @Override
        public ClientData[] newArray(int size) {
            return new ClientData[size];
        }
    };

    private String fullName;
    private String address;
    private String personalAccount;
    private PaymentPeriod paymentPeriod;
    private String destination;

    public String getFullName() {
        return fullName;
    }

    public String getAddress() {
        return address;
    }

    public String getPersonalAccount() {
        return personalAccount;
    }

    /**
     * Unwraps the nested PaymentPeriod and returns its Date, not the object itself.
     */
    public Date getPaymentPeriod() {
        return paymentPeriod.getPaymentPeriod();
    }

    public String getDestination() {
        return destination;
    }

    protected ClientData(Parcel in) {
        fullName = in.readString();
        address = in.readString();
        personalAccount = in.readString();
        // PaymentPeriod's class loader lets readParcelable find that class's CREATOR when
        // unmarshalling.
        paymentPeriod = in.readParcelable(PaymentPeriod.class.getClassLoader());
        destination = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullName);
        dest.writeString(address);
        dest.writeString(personalAccount);
        dest.writeParcelable(paymentPeriod, flags);
        dest.writeString(destination);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
