/*
 * Wraps a list of AccountPaymentStatus entries so they can pass through a Parcel as one object,
 * rebuilt with AccountPaymentStatus.CREATOR.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DebtsList implements Parcelable {

    private List<AccountPaymentStatus> debtsList;

    /**
     * Keeps the caller's list reference, so later changes to that list show through getDebtsList.
     */
    public DebtsList(List<AccountPaymentStatus> debtsList) {
        this.debtsList = debtsList;
    }

    protected DebtsList(Parcel in) {
        debtsList = in.createTypedArrayList(AccountPaymentStatus.CREATOR);
    }

    public static final Creator<DebtsList> CREATOR = new Creator<DebtsList>() {
        @Override
        public DebtsList createFromParcel(Parcel in) {
            return new DebtsList(in);
        }

        @Override
        public DebtsList[] newArray(int size) {
            return new DebtsList[size];
        }
    };

    public List<AccountPaymentStatus> getDebtsList() {
        return debtsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(debtsList);
    }
}
