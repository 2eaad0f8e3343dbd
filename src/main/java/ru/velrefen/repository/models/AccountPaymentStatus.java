/*
 * Holds a payment's status, sum, items, commission info and type, and can be passed between
 * Android components as a Parcel. The Parcel-reading constructor and writeToParcel must handle the
 * five fields in the same order, or values land in the wrong fields. isPaid and getType interpret
 * the raw server strings.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AccountPaymentStatus implements Parcelable {

    public static final String STATUS_PAID = "PAID";
    public static final String STATUS_PAYMENT_WAITING = "PAYMENT_WAITING";

    private String status;
    private double sum;
    private List<ConfigurationItem> items;
    private PaymentTerminalCommission paymoInfo;
    /**
     * MASSIVE_TOTAL - массовый платеж
     * MASSIVE_UTILITIES - массовый платеж за услуги
     * MASSIVE_REPAIRS - массовый платеж за ремонт
     * SINGLE_UTILITY - платеж за услугу
     * SINGLE_REPAIR - платеж за ремонт
     */
    private String type;

    /**
     * The no-argument constructor leaves every field at its default: null strings, a null list,
     * null commission info and a sum of 0.
     */
    public AccountPaymentStatus() {

    }

    protected AccountPaymentStatus(Parcel in) {
        status = in.readString();
        sum = in.readDouble();
        items = in.createTypedArrayList(ConfigurationItem.CREATOR);
        paymoInfo = in.readParcelable(PaymentTerminalCommission.class.getClassLoader());
        type = in.readString();
    }

    public static final Creator<AccountPaymentStatus> CREATOR = new Creator<AccountPaymentStatus>() {
        @Override
        public AccountPaymentStatus createFromParcel(Parcel in) {
            return new AccountPaymentStatus(in);
        }

        @Override
        public AccountPaymentStatus[] newArray(int size) {
            return new AccountPaymentStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeDouble(sum);
        dest.writeTypedList(items);
        dest.writeParcelable(paymoInfo, flags);
        dest.writeString(type);
    }

    public String getStatus() {
        return status;
    }

    public double getSum() {
        return sum;
    }

    public List<ConfigurationItem> getItems() {
        return items;
    }

    public boolean isPaid() {
        // The check is case-insensitive and tolerates null: "paid" counts as paid, while a null
        // status gives false instead of throwing.
        return STATUS_PAID.equalsIgnoreCase(status);
    }

    public PaymentInfo.Type getType() {
        // Matching is exact and case-sensitive against the documented codes. "MASSIVE_REPAIRS"
        // gives BULK_REPAIR_PAYMENT, but "massive_repairs", an unknown code or a null type falls
        // through to null, so callers must handle a null result.
        if ("MASSIVE_TOTAL".equals(type)) return PaymentInfo.Type.BULK_TOTAL_PAYMENT;
        if ("MASSIVE_UTILITIES".equals(type)) return PaymentInfo.Type.BULK_UTILITIES_PAYMENT;
        if ("MASSIVE_REPAIRS".equals(type)) return PaymentInfo.Type.BULK_REPAIR_PAYMENT;
        if ("SINGLE_UTILITY".equals(type)) return PaymentInfo.Type.UTILITIES;
        if ("SINGLE_REPAIR".equals(type)) return PaymentInfo.Type.REPAIR;

        return null;
    }

    public PaymentTerminalCommission getPaymoInfo() {
        return paymoInfo;
    }
}
