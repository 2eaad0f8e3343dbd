/*
 * Models a bill and derives display values from it: a title from the bill number and creation
 * date, a label from the request or service it pays for, a localized status text and color, and a
 * PDF link. The status string drives canPay, isPaid, getStatusStr and getStatusColor through the
 * STATUS constants. Texts and colors are read through the application context. Instances travel
 * between components as Parcelables, with fields written and read in one fixed order.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.repository.LocalRepository;

public class Invoice implements Parcelable {
    private long id;
    private double sum;

    /**
     * Gson fills this field from the JSON key creationDate. DatesHelper parses the string with its
     * timezone whenever a date is needed.
     */
    @SerializedName("creationDate")
    private String createdDate;

    private String status;

    private String billNumber;

    private String itemLocation;

    private ArrayList<Service> billServices;

    /**
     * Whichever of these two is set decides the label, and the request wins when both are present.
     */
    private Request paymentTicketBasis;
    private Service paymentServiceBasis;

    public static final String STATUS_DRAFT = "DRAFT";
    public static final String STATUS_PAYMENT_WAITING = "PAYMENT_WAITING";
    public static final String STATUS_PROCESSING = "PROCESSING";
    public static final String STATUS_PAID = "PAID";
    public static final String STATUS_DECLINED = "DECLINED";
    public static final String STATUS_REJECTED = "REJECTED";
    public static final String STATUS_REJECTED_BY_CLIENT = "REJECTED_BY_CLIENT";
    public static final String STATUS_TO_REFUND = "TO_REFUND";
    public static final String STATUS_REFUNDED = "REFUNDED";
    public static final String STATUS_CLOSED = "CLOSED";

    /**
     * Exact comparison: only PAYMENT_WAITING, in that exact case, allows payment.
     */
    public boolean canPay(){
        return STATUS_PAYMENT_WAITING.equals(status);
    }

    /**
     * Example: bill number 17 and a formatted date D give the invoice-number word, 17, the "from"
     * word and D. With no date string, the date part is dropped.
     */
    public String getTitle(){
        String periodStr = getPeriodStr();
        if (periodStr == null || periodStr.isEmpty()) {
            return String.format(Locale.US, "%s %s", App.getContext().getString(R.string.invoice_num),   getBillNumber());
        }
        return String.format(Locale.US, "%s %s %s %s", App.getContext().getString(R.string.invoice_num), getBillNumber(), App.getContext().getString(R.string.from), getPeriodStr());
    }

    public double getSum() {
        return sum;
    }

    public Service getPaymentServiceBasis() {
        return paymentServiceBasis;
    }

    /**
     * Unlike the other status checks, this one ignores letter case.
     */
    public boolean isPaid() {
        return STATUS_PAID.equalsIgnoreCase(status);
    }

    /**
     * Reads in the same order writeToParcel writes, so changing one side alone breaks
     * unparcelling.
     */
    protected Invoice(Parcel in) {
        id = in.readLong();
        sum = in.readDouble();
        createdDate = in.readString();
        status = in.readString();
        billNumber = in.readString();
        itemLocation = in.readString();
        billServices = in.createTypedArrayList(Service.CREATOR);
        paymentTicketBasis = in.readParcelable(Request.class.getClassLoader());
        paymentServiceBasis = in.readParcelable(Service.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeDouble(sum);
        dest.writeString(createdDate);
        dest.writeString(status);
        dest.writeString(billNumber);
        dest.writeString(itemLocation);
        dest.writeTypedList(billServices);
        dest.writeParcelable(paymentTicketBasis, flags);
        dest.writeParcelable(paymentServiceBasis, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel in) {
            return new Invoice(in);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };

    public ArrayList<Service> getBillServices() {
        return billServices;
    }

    public long getId() {
        return id;
    }

    /**
     * Example: id 42 gives a file name made of the localized invoice-details word followed by
     * #42.pdf, and a link under the repository endpoint that ends in 42.pdf.
     */
    public Attachment getAttachment() {
        Attachment attachment = new Attachment();
        attachment.setFileName(String.format(Locale.US, "%s #%d.pdf", App.getContext().getString(R.string.invoice_details), id));
        attachment.setUrl(String.format(Locale.US, "%s/api/api/billing/bills/%d.pdf", LocalRepository.getInstance().getEndpoint(), id));
        return attachment;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getCreatedDateObject() {
        return DatesHelper.convertToDateWithTimezone(createdDate);
    }

    /**
     * Returns the creation date as formatted by DatesHelper. getTitle treats a null or empty
     * result as having no date.
     */
    public String getPeriodStr() {
        return DatesHelper.getFormattedDate(getCreatedDateObject());
    }

    public String getLabel() {
        if (paymentTicketBasis != null) {
            // Example: request 5 with subject S gives the localized request word, #5 and S. A
            // service without a full name yields an empty label.
            return String.format(Locale.US, "%s #%d %s", App.getContext().getString(R.string.request), paymentTicketBasis.getId(), paymentTicketBasis.getSubject());
        } else if (paymentServiceBasis != null && paymentServiceBasis.getFullName() != null) {
            return paymentServiceBasis.getFullName();
        } else {
            return "";
        }
    }

    public Request getPaymentTicketBasis() {
        return paymentTicketBasis;
    }

    public String getBillNumber() {
        // A null or empty bill number falls back to the numeric id, so id 42 gives "42".
        return !TextUtils.isEmpty(billNumber) ? billNumber : String.valueOf(id);
    }

    public String getItemLocation() {
        return itemLocation;
    }

    /**
     * The switch matches case exactly, so any value outside the constants, such as lowercase paid,
     * gets the unknown label. A null status gives an empty string.
     */
    public String getStatusStr() {
        if (status == null) {
            return "";
        }
        int stringId;
        switch (status) {
            case STATUS_CLOSED:
                stringId = R.string.title_payment_state_key_closed;
                break;
            case STATUS_DECLINED:
                stringId = R.string.title_payment_state_key_declined;
                break;
            case STATUS_DRAFT:
                stringId = R.string.title_payment_state_key_draft;
                break;
            case STATUS_PAID:
                stringId = R.string.title_payment_state_key_paid;
                break;
            case STATUS_PAYMENT_WAITING:
                stringId = R.string.title_payment_state_key_payment_waiting;
                break;
            case STATUS_PROCESSING:
                stringId = R.string.title_payment_state_key_processing;
                break;
            case STATUS_REFUNDED:
                stringId = R.string.title_payment_state_key_refunded;
                break;
            case STATUS_REJECTED:
                stringId = R.string.title_payment_state_key_rejected;
                break;
            case STATUS_REJECTED_BY_CLIENT:
                stringId = R.string.title_payment_state_key_rejected_by_client;
                break;
            case STATUS_TO_REFUND:
                stringId = R.string.title_payment_state_key_to_refund;
                break;
            default:
                stringId = R.string.title_payment_state_key_unknown;
                break;
        }
        return App.getContext().getString(stringId);
    }

    @ColorInt
    public int getStatusColor() {
        int colorId;
        if (status != null) {
            // Statuses are grouped in two steps. Each status first maps to an intermediate code:
            // -1 for neutral, 0 for declined, 1 and 2 for waiting, and 3 for paid. That code then
            // picks the color resource.
            int state;
            switch (status) {
                case STATUS_DRAFT:
                case STATUS_REJECTED:
                case STATUS_REJECTED_BY_CLIENT:
                case STATUS_TO_REFUND:
                case STATUS_REFUNDED:
                case STATUS_CLOSED:
                default:
                    state = -1;
                    break;
                case STATUS_DECLINED:
                    state = 0;
                    break;
                case STATUS_PAYMENT_WAITING:
                    state = 1;
                    break;
                case STATUS_PROCESSING:
                    state = 2;
                    break;
                case STATUS_PAID:
                    state = 3;
                    break;

            }
            // Example: PROCESSING gives 2 and the waiting color. REFUNDED falls into the -1 group
            // and gets the same neutral color as a null status.
            switch (state) {
                case 1:
                case 2:
                    colorId = R.color.statuses_waiting;
                    break;
                case 3:
                    colorId = R.color.statuses_success;
                    break;
                case 0:
                    colorId = R.color.statuses_alert;
                    break;
                default:
                    colorId = R.color.on_bkg_additional_basic;
                    break;
            }
        } else {
            colorId = R.color.on_bkg_additional_basic;
        }
        return ContextCompat.getColor(App.getContext(), colorId);
    }

}
