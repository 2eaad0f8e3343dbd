package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Payment terminal of a service: its id (used for the commission calls), the commission in
 * hundredths of a percent, the minimal commission in kopecks and the offer URL.
 */
public class PaymentTerminalCommission implements Parcelable {

    private long id;
    private Long commission;
    private Long minCommission;
    private String offerUrl;

    public long getId() {
        return id;
    }

    public Long getCommission() {
        return commission;
    }

    public Long getMinCommission() {
        return minCommission;
    }

    public String getOfferUrl() {
        return offerUrl;
    }

    /**
     * Reads in the order writeToParcel writes: id, commission, minimal commission, offer URL.
     */
    protected PaymentTerminalCommission(Parcel in) {
        id = in.readLong();
        commission = (Long) in.readValue(Long.class.getClassLoader());
        minCommission = (Long) in.readValue(Long.class.getClassLoader());
        offerUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeValue(commission);
        dest.writeValue(minCommission);
        dest.writeString(offerUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentTerminalCommission> CREATOR = new Creator<PaymentTerminalCommission>() {
        @Override
        public PaymentTerminalCommission createFromParcel(Parcel in) {
            return new PaymentTerminalCommission(in);
        }

        @Override
        public PaymentTerminalCommission[] newArray(int size) {
            return new PaymentTerminalCommission[size];
        }
    };
}
