/*
 * Holds one automatic payment setting for a service type as exchanged with the server: a nullable
 * id, a status string and the next pay date as a string. isExistsOnServer reads the id, isOn
 * compares the status with AUTO_PAYMENT_STATUS_ON, and getNextPayDate parses the stored date or
 * falls back to one month ahead. The parcel carries id, status, date and service type in that
 * order.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

import ru.velrefen.helpers.DatesHelper;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AutoPayment implements Parcelable {
    public static final Parcelable.Creator<AutoPayment> CREATOR = new Parcelable.Creator<AutoPayment>() {
        @Override
        public AutoPayment createFromParcel(Parcel source) {
            return new AutoPayment(source);
        }

        @Override
        public AutoPayment[] newArray(int size) {
            return new AutoPayment[size];
        }
    };
    // Service type and status values; only WAITING_FOR_RECALCULATION counts as on, so STOPPED,
    // null or any other status is off.
    public static String SERVICE_TYPE_REPAIR = "REPAIR";
    public static String SERVICE_TYPE_UTILITIES = "UTILITIES";
    public static String AUTO_PAYMENT_STATUS_ON = "WAITING_FOR_RECALCULATION";
    public static String AUTO_PAYMENT_STATUS_OFF = "STOPPED";
    private String serviceType;
    private String status;
    private Integer id;
    private String nextPayDate;

    public AutoPayment() {

    }

    public AutoPayment(String serviceType) {
        this.serviceType = serviceType;
    }

    // readValue restores a null id as null, matching writeValue in writeToParcel.
    protected AutoPayment(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = in.readString();
        this.nextPayDate = in.readString();
        this.serviceType = in.readString();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isExistsOnServer() {
        return id != null;
    }

    public boolean isOn() {
        return AUTO_PAYMENT_STATUS_ON.equals(status);
    }

    public Integer getId() {
        return id;
    }

    public Date getNextPayDate() {
        if (nextPayDate == null) {
            // No date from the server: one month from now
            Calendar calendar = Calendar.getInstance();
            // Calendar clamps the day, so from 31 January the result is the last day of February.
            calendar.add(Calendar.MONTH, 1);
            return calendar.getTime();
        }
        return DatesHelper.initDates(nextPayDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.status);
        dest.writeString(this.nextPayDate);
        dest.writeString(this.serviceType);
    }
}
