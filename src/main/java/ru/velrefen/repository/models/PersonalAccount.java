/*
 * Carries the account state of an address and maps a PaymentInfo.Type to the matching balance or
 * autopayment, so callers need not switch on the type themselves. Utilities with and without
 * insurance share one balance and one autopayment, repair has its own, and every other type gets 0
 * or null. Parcel reading mirrors writing field for field, so both lists must change together.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Personal account of an address: balances of utilities and capital repair (roubles), the
 * autopayment of each, whether receipts exist, and how receipts are delivered.
 */
public class PersonalAccount implements Parcelable {

    private long id;
    private String number;
    /**
     * Roubles as a double, unlike PaymentInfo which keeps kopecks; passing it to
     * PaymentInfo.setBalance(double) rounds to kopecks, e.g. 150.5 becomes 15050.
     */
    private double utilitiesBalance;
    private double repairsBalance;
    private AutoPayment autoPaymentUtilities;
    private AutoPayment autoPaymentRepair;
    private boolean hasUtilitiesReceipts;
    private boolean hasRepairsReceipts;
    private String offerAutoPayUrl;
    private String paymentInsurance;
    private String receiptsEmail;
    private String newNotConfirmedReceiptsEmail;
    /**
     * Boxed, so an unknown choice stays null and is not taken as false; writeValue and readValue
     * keep that null across a parcel.
     */
    private Boolean receiveReceiptByMail;

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public double getUtilitiesBalance() {
        return utilitiesBalance;
    }

    public double getRepairsBalance() {
        return repairsBalance;
    }

    /**
     * The utilities balance for UTILITIES (with or without insurance), the repair balance for
     * REPAIR, and 0 for any other type.
     */
    public double getBalance(PaymentInfo.Type type) {
        // A null type is answered with 0 here, since switching on a null enum would throw
        // NullPointerException.
        if (type == null) {
            return 0;
        }
        switch (type) {
            case UTILITIES:
            case UTILITIES_WITH_INSURANCE:
                return utilitiesBalance;
            case REPAIR:
                return repairsBalance;
            // Covers the bulk, invoice and open-requisites types, e.g. INVOICE yields 0 even when
            // both balances are non-zero.
            default:
                return 0;
        }
    }

    public AutoPayment getAutoPaymentUtilities() {
        return autoPaymentUtilities;
    }

    public AutoPayment getAutoPaymentRepair() {
        return autoPaymentRepair;
    }

    /**
     * The autopayment of the matching service, or null for other types or when there is none.
     */
    public AutoPayment getAutoPayment(PaymentInfo.Type type) {
        // Same null guard as getBalance, returning null instead of throwing from the switch.
        if (type == null) {
            return null;
        }
        switch (type) {
            case UTILITIES:
            case UTILITIES_WITH_INSURANCE:
                return autoPaymentUtilities;
            case REPAIR:
                return autoPaymentRepair;
            default:
                return null;
        }
    }

    public boolean isHasUtilitiesReceipts() {
        return hasUtilitiesReceipts;
    }

    public boolean isHasRepairsReceipts() {
        return hasRepairsReceipts;
    }

    public String getOfferAutoPayUrl() {
        return offerAutoPayUrl;
    }

    public String getPaymentInsurance() {
        return paymentInsurance;
    }

    public String getReceiptsEmail() {
        return receiptsEmail;
    }

    public String getNewNotConfirmedReceiptsEmail() {
        return newNotConfirmedReceiptsEmail;
    }

    public Boolean getReceiveReceiptByMail() {
        return receiveReceiptByMail;
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected PersonalAccount(Parcel in) {
        id = in.readLong();
        number = in.readString();
        utilitiesBalance = in.readDouble();
        repairsBalance = in.readDouble();
        // Each readParcelable consumes the nested object's own data, so utilities must stay before
        // repair exactly as they are written.
        autoPaymentUtilities = in.readParcelable(AutoPayment.class.getClassLoader());
        autoPaymentRepair = in.readParcelable(AutoPayment.class.getClassLoader());
        hasUtilitiesReceipts = in.readByte() != 0;
        hasRepairsReceipts = in.readByte() != 0;
        offerAutoPayUrl = in.readString();
        paymentInsurance = in.readString();
        receiptsEmail = in.readString();
        newNotConfirmedReceiptsEmail = in.readString();
        // readValue gives back null for a null that writeValue wrote, so all three states of the
        // flag survive.
        receiveReceiptByMail = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(number);
        dest.writeDouble(utilitiesBalance);
        dest.writeDouble(repairsBalance);
        // writeParcelable accepts null, so an account without an autopayment still parcels and the
        // reader gets null back.
        dest.writeParcelable(autoPaymentUtilities, flags);
        dest.writeParcelable(autoPaymentRepair, flags);
        dest.writeByte((byte) (hasUtilitiesReceipts ? 1 : 0));
        dest.writeByte((byte) (hasRepairsReceipts ? 1 : 0));
        dest.writeString(offerAutoPayUrl);
        dest.writeString(paymentInsurance);
        dest.writeString(receiptsEmail);
        dest.writeString(newNotConfirmedReceiptsEmail);
        dest.writeValue(receiveReceiptByMail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PersonalAccount> CREATOR = new Creator<PersonalAccount>() {
        @Override
        public PersonalAccount createFromParcel(Parcel in) {
            return new PersonalAccount(in);
        }

        @Override
        public PersonalAccount[] newArray(int size) {
            return new PersonalAccount[size];
        }
    };
}
