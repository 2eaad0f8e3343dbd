/*
 * Extends Payment with company and client data for QR payments, which QrData's constructor reads
 * through the two getters. The parcel holds Payment's own fields first, written and read by the
 * superclass, then the company data, then the client data, and both sides must keep that order.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

public class QrPayment extends Payment implements Parcelable {

    private CompanyData companyData;
    private ClientData clientData;

    protected QrPayment(Parcel in) {
        super(in);
        // readParcelable returns null where null was written, so either getter can return null.
        companyData = in.readParcelable(CompanyData.class.getClassLoader());
        clientData = in.readParcelable(ClientData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(companyData, flags);
        dest.writeParcelable(clientData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QrPayment> CREATOR = new Creator<QrPayment>() {
        @Override
        public QrPayment createFromParcel(Parcel in) {
            return new QrPayment(in);
        }

        @Override
        public QrPayment[] newArray(int size) {
            return new QrPayment[size];
        }
    };

    public CompanyData getCompanyData() {
        return companyData;
    }

    public ClientData getClientData() {
        return clientData;
    }
}
