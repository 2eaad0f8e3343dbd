package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import ru.velrefen.R;

/**
 * What is about to be paid: the kind of payment, the amount and whether the card is to be charged
 * again automatically (rebill). The balance is kept in kopecks; a negative balance is a debt.
 */
public class PaymentInfo implements Parcelable {

    /**
     * Kind of payment. The names are the server's service types (sent as filters and read back
     * from payments), and the ordinals travel in push bundles, so neither may change.
     */
    public enum Type {
        UTILITIES(R.string.payment_type_utilities),
        REPAIR(R.string.payment_type_repair),
        UTILITIES_WITH_INSURANCE(R.string.payment_type_utilities),
        BULK_TOTAL_PAYMENT(R.string.payment_type_bulk_total),
        BULK_UTILITIES_PAYMENT(R.string.payment_type_bulk_utilities),
        BULK_REPAIR_PAYMENT(R.string.payment_type_bulk_repair),
        INVOICE(R.string.payment_type_invoice),
        OPEN_REQUISITES(R.string.payment_type_open_requisites);

        @StringRes
        private final int descriptionResId;

        Type(@StringRes int descriptionResId) {
            this.descriptionResId = descriptionResId;
        }

        @StringRes
        public int getDescriptionResId() {
            return descriptionResId;
        }
    }

    private Type serviceType;
    /**
     * Kopecks.
     */
    private long balance;
    private boolean rebill;

    public PaymentInfo() {
    }

    public Type getServiceType() {
        return serviceType;
    }

    public void setServiceType(Type serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * The balance in roubles.
     */
    public double getBalance() {
        return balance / 100d;
    }

    /**
     * Takes roubles and keeps them as kopecks, rounded: 12.345 becomes 1235.
     */
    public void setBalance(double balance) {
        this.balance = Math.round(balance * 100);
    }

    /**
     * Takes kopecks as they are.
     */
    public void setBalance(long balance) {
        this.balance = balance;
    }

    /**
     * The amount to pay in kopecks, without the sign.
     */
    public long getAbsoluteBalance() {
        return Math.abs(balance);
    }

    public boolean isBalanceNegative() {
        return balance < 0;
    }

    public boolean getRebill() {
        return rebill;
    }

    public void setRebill(boolean rebill) {
        this.rebill = rebill;
    }

    /**
     * Reads in the order writeToParcel writes: type (-1 for none), balance, rebill.
     */
    protected PaymentInfo(Parcel in) {
        int type = in.readInt();
        serviceType = type == -1 ? null : Type.values()[type];
        balance = in.readLong();
        rebill = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceType == null ? -1 : serviceType.ordinal());
        dest.writeLong(balance);
        dest.writeByte((byte) (rebill ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };
}
