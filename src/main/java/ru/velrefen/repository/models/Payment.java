package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import java.util.Date;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;

/**
 * A payment made by the user: its sum in roubles, when it was made, its status and the service
 * type it paid for (the server's PaymentInfo.Type name). Statuses are labelled and coloured like
 * those of an Invoice.
 */
public class Payment implements Parcelable {

    private long id;
    private double paymentSum;
    private String creationDate;
    private String status;
    private String serviceType;

    public Payment() {
    }

    public long getId() {
        return id;
    }

    public double getPaymentSum() {
        return paymentSum;
    }

    public Date getCreationDateObject() {
        return DatesHelper.convertToDateWithTimezone(creationDate);
    }

    public String getFormattedCreationDate() {
        return DatesHelper.getFormattedDate(getCreationDateObject());
    }

    /**
     * Never null: an unknown service type is an empty string.
     */
    public String getServiceType() {
        return serviceType != null ? serviceType : "";
    }

    /**
     * A null status gives an empty string; a status not listed gives the "unknown" text.
     */
    public String getStatusStr() {
        if (status == null) {
            return "";
        }
        int stringId;
        switch (status) {
            case Invoice.STATUS_CLOSED:
                stringId = R.string.title_payment_state_key_closed;
                break;
            case Invoice.STATUS_DECLINED:
                stringId = R.string.title_payment_state_key_declined;
                break;
            case Invoice.STATUS_DRAFT:
                stringId = R.string.title_payment_state_key_draft;
                break;
            case Invoice.STATUS_PAID:
                stringId = R.string.title_payment_state_key_paid;
                break;
            case Invoice.STATUS_PAYMENT_WAITING:
                stringId = R.string.title_payment_state_key_payment_waiting;
                break;
            case Invoice.STATUS_PROCESSING:
                stringId = R.string.title_payment_state_key_processing;
                break;
            case Invoice.STATUS_REFUNDED:
                stringId = R.string.title_payment_state_key_refunded;
                break;
            case Invoice.STATUS_REJECTED:
                stringId = R.string.title_payment_state_key_rejected;
                break;
            case Invoice.STATUS_REJECTED_BY_CLIENT:
                stringId = R.string.title_payment_state_key_rejected_by_client;
                break;
            case Invoice.STATUS_TO_REFUND:
                stringId = R.string.title_payment_state_key_to_refund;
                break;
            default:
                stringId = R.string.title_payment_state_key_unknown;
                break;
        }
        return App.getContext().getString(stringId);
    }

    /**
     * DECLINED gives the alert colour, PAYMENT_WAITING and PROCESSING the waiting colour, PAID the
     * success colour, anything else (null included) the neutral one.
     */
    @ColorInt
    public int getStatusColor() {
        int colorId = R.color.on_bkg_additional_basic;
        if (status != null) {
            switch (status) {
                case Invoice.STATUS_DECLINED:
                    colorId = R.color.statuses_alert;
                    break;
                case Invoice.STATUS_PAYMENT_WAITING:
                case Invoice.STATUS_PROCESSING:
                    colorId = R.color.statuses_waiting;
                    break;
                case Invoice.STATUS_PAID:
                    colorId = R.color.statuses_success;
                    break;
                default:
                    break;
            }
        }
        return ContextCompat.getColor(App.getContext(), colorId);
    }

    /**
     * Reads in the order writeToParcel writes. Subclasses read their own fields after these.
     */
    protected Payment(Parcel in) {
        id = in.readLong();
        paymentSum = in.readDouble();
        creationDate = in.readString();
        status = in.readString();
        serviceType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeDouble(paymentSum);
        dest.writeString(creationDate);
        dest.writeString(status);
        dest.writeString(serviceType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
}
