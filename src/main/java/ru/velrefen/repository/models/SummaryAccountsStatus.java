/*
 * Groups the payment statuses of the total, utilities and repair accounts, any of which may be
 * null. It reports whether any status exists and which parts carry a debt, and parcels the three
 * statuses.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SummaryAccountsStatus implements Parcelable {

    private AccountPaymentStatus total, utilities, repair;

    public SummaryAccountsStatus() {}

    /**
     * True when at least one of the three statuses is present; all three null gives false.
     */
    public boolean isAvailable() {
        return total != null || repair != null || utilities != null;
    }

    public AccountPaymentStatus getTotal() {
        return total;
    }

    public AccountPaymentStatus getRepair() {
        return repair;
    }

    /**
     * A null status counts as no debt, so these checks return false instead of throwing.
     */
    public boolean hasTotalDebt() {
        return total != null && !total.isPaid();
    }

    public boolean hasUtilitiesDebt() {
        return utilities != null && !utilities.isPaid();
    }

    public boolean hasRepairDebt() {
        return repair != null && !repair.isPaid();
    }

    public AccountPaymentStatus getUtilities() {
        return utilities;
    }

    protected SummaryAccountsStatus(Parcel in) {
        // Reads in the same order writeToParcel writes: total, repair, utilities. This differs
        // from the field declaration order.
        total = in.readParcelable(AccountPaymentStatus.class.getClassLoader());
        repair = in.readParcelable(AccountPaymentStatus.class.getClassLoader());
        utilities = in.readParcelable(AccountPaymentStatus.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(total, flags);
        dest.writeParcelable(repair, flags);
        dest.writeParcelable(utilities, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SummaryAccountsStatus> CREATOR = new Creator<SummaryAccountsStatus>() {
        @Override
        public SummaryAccountsStatus createFromParcel(Parcel in) {
            return new SummaryAccountsStatus(in);
        }

        @Override
        public SummaryAccountsStatus[] newArray(int size) {
            return new SummaryAccountsStatus[size];
        }
    };
}
