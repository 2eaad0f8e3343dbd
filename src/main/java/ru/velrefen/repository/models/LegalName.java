/*
 * Wraps a company's legal name in a Parcelable so it can be passed between components. The parcel
 * carries just that one string, written by writeToParcel and read back by the Parcel constructor.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LegalName implements Parcelable {
    private String companyLegalName;

    public LegalName() {
    }

    public String getCompanyLegalName() {
        return companyLegalName;
    }

    public void setCompanyLegalName(String companyLegalName) {
        this.companyLegalName = companyLegalName;
    }

    /**
     * Pairs with writeToParcel, so a null name comes back as null.
     */
    protected LegalName(Parcel in) {
        companyLegalName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyLegalName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LegalName> CREATOR = new Creator<LegalName>() {
        @Override
        public LegalName createFromParcel(Parcel in) {
            return new LegalName(in);
        }

        @Override
        public LegalName[] newArray(int size) {
            return new LegalName[size];
        }
    };
}
