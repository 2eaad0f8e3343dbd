/*
 * Holds one meter reading record: up to three reading slots, each with a raw value, display text,
 * consumption, display consumption and minimum, plus a received date, status text, settlement
 * period and source. Callers pick a slot by the numbers 1 to 3 through the slot get and set
 * methods, and the getters return an empty string for any other number. The status string is
 * turned into a MeterValueStatus, and that enum picks the localized label and colour, read through
 * App's context. The object moves between components as a Parcelable, and its write and read
 * orders must match.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import java.util.Date;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;

public class CounterData implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor, so the field order there
     * decides what each read returns.
     */
    public static final Parcelable.Creator<CounterData> CREATOR = new Parcelable.Creator<CounterData>() {
        @Override
        public CounterData createFromParcel(Parcel source) {
            return new CounterData(source);
        }

        @Override
        public CounterData[] newArray(int size) {
            return new CounterData[size];
        }
    };

    private int id;

    private String value1;
    private String value2;
    private String value3;
    private String displayValue1;
    private String displayValue2;
    private String displayValue3;

    private String consumptionValue1;
    private String consumptionValue2;
    private String consumptionValue3;
    private String displayConsumptionValue1;
    private String displayConsumptionValue2;
    private String displayConsumptionValue3;

    private String minValue1;
    private String minValue2;
    private String minValue3;

    /**
     * Stored as text; getReceivedDateObject parses it through DatesHelper.initDates on every call.
     */
    private String receivedDate;
    /**
     * Kept as the raw enum name, so any text can be stored here; getStatus maps unknown text to
     * UNDEFINED.
     */
    private String status;

    private SettlementPeriod settlementPeriod;
    private String source;

    public CounterData() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Copies the id, the fifteen slot fields, receivedDate and status one at a time; the strings
     * are immutable, so sharing their references is enough.
     */
    public CounterData(CounterData last) {
        id = last.id;
        value1 = last.value1;
        value2 = last.value2;
        value3 = last.value3;
        displayValue1 = last.displayValue1;
        displayValue2 = last.displayValue2;
        displayValue3 = last.displayValue3;
        consumptionValue1 = last.consumptionValue1;
        consumptionValue2 = last.consumptionValue2;
        consumptionValue3 = last.consumptionValue3;
        displayConsumptionValue1 = last.displayConsumptionValue1;
        displayConsumptionValue2 = last.displayConsumptionValue2;
        displayConsumptionValue3 = last.displayConsumptionValue3;
        minValue1 = last.minValue1;
        minValue2 = last.minValue2;
        minValue3 = last.minValue3;
        receivedDate = last.receivedDate;
        status = last.status;
    }

    /**
     * valueOf needs the exact constant name, so null, "processed" in lower case or any other
     * unknown text all become UNDEFINED instead of throwing.
     */
    public MeterValueStatus getStatus() {
        if (status == null) {
            return MeterValueStatus.UNDEFINED;
        }
        try {
            return MeterValueStatus.valueOf(status);
        } catch (IllegalArgumentException e) {
            return MeterValueStatus.UNDEFINED;
        }
    }

    /**
     * PROCESSING and WITHOUT_SYNC share one label, and UNDEFINED gives an empty string, so the
     * view shows no label.
     */
    public String getProcessedStatus() {
        switch (getStatus()) {
            case PROCESSING:
            case WITHOUT_SYNC:
                return App.getContext().getString(R.string.counter_screen_status_processing);
            case PROCESSED:
                return App.getContext().getString(R.string.counter_screen_status_processed);
            default:
                return "";
        }
    }

    /**
     * Uses the same grouping as getProcessedStatus: PROCESSING and WITHOUT_SYNC use
     * statuses_success, PROCESSED uses on_bkg_main_basic, and anything else, UNDEFINED included,
     * falls to statuses_waiting.
     */
    @ColorInt
    public int getProcessedColor() {
        switch (getStatus()) {
            case PROCESSING:
            case WITHOUT_SYNC:
                return ContextCompat.getColor(App.getContext(), R.color.statuses_success);
            case PROCESSED:
                return ContextCompat.getColor(App.getContext(), R.color.on_bkg_main_basic);
            default:
                return ContextCompat.getColor(App.getContext(), R.color.statuses_waiting);
        }
    }

    /**
     * Numbers 1 to 3 return that slot's field, which is null if it was never set; any other
     * number, such as 0 or 4, returns an empty string.
     */
    public String getValue(int numberValue) {
        switch (numberValue) {
            case 1:
                return value1;
            case 2:
                return value2;
            case 3:
                return value3;
        }
        return "";
    }

    public String getDisplayValue(int numberValue) {
        switch (numberValue) {
            case 1:
                return displayValue1;
            case 2:
                return displayValue2;
            case 3:
                return displayValue3;
        }
        return "";
    }

    public String getMinValue(int numberValue) {
        switch (numberValue) {
            case 1:
                return minValue1;
            case 2:
                return minValue2;
            case 3:
                return minValue3;
        }
        return "";
    }

    /**
     * Numbers outside 1 to 3 change no field.
     */
    public void setMinValue(int numberValue, String minValue) {
        switch (numberValue) {
            case 1:
                this.minValue1 = minValue;
                break;
            case 2:
                this.minValue2 = minValue;
                break;
            case 3:
                this.minValue3 = minValue;
                break;
        }
    }

    public void setSettlementPeriod(SettlementPeriod settlementPeriod) {
        this.settlementPeriod = settlementPeriod;
    }

    /**
     * Parses the slot's minimum as a double: "12.5" gives 12.5, while null, an empty string or
     * unparsable text such as "abc" all give 0. A real minimum of 0 therefore looks the same as a
     * missing one.
     */
    public double getDoubleMinValue(int numberValue) {
        String minValue = getMinValue(numberValue);
        if (!TextUtils.isEmpty(minValue)) {
            try {
                return Double.parseDouble(minValue);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    /**
     * Builds the first day of the settlement month through DatesHelper.getDay, passing the month
     * minus one, so a stored month of 3 is passed as 2. Returns null when no period is set.
     */
    public Date getSettlementPeriod() {
        return settlementPeriod == null
                ? null
                : DatesHelper.getDay(settlementPeriod.getYear(), settlementPeriod.getMonth() - 1, 1);
    }

    public void setValue(int numberValue, String value) {
        switch (numberValue) {
            case 1:
                this.value1 = value;
                break;
            case 2:
                this.value2 = value;
                break;
            case 3:
                this.value3 = value;
                break;
        }
    }

    public Date getReceivedDateObject() {
        return DatesHelper.initDates(receivedDate);
    }

    public String getDisplayConsumption(int numberValue) {
        switch (numberValue) {
            case 1:
                return displayConsumptionValue1;
            case 2:
                return displayConsumptionValue2;
            case 3:
                return displayConsumptionValue3;
        }
        return "";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSource() {
        return source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the id, the fifteen slot strings, receivedDate, status, settlementPeriod and source
     * in this exact order. The Parcel constructor reads them back by position, so a new field must
     * go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.value1);
        dest.writeString(this.value2);
        dest.writeString(this.value3);
        dest.writeString(this.displayValue1);
        dest.writeString(this.displayValue2);
        dest.writeString(this.displayValue3);
        dest.writeString(this.consumptionValue1);
        dest.writeString(this.consumptionValue2);
        dest.writeString(this.consumptionValue3);
        dest.writeString(this.displayConsumptionValue1);
        dest.writeString(this.displayConsumptionValue2);
        dest.writeString(this.displayConsumptionValue3);
        dest.writeString(this.minValue1);
        dest.writeString(this.minValue2);
        dest.writeString(this.minValue3);
        dest.writeString(this.receivedDate);
        dest.writeString(this.status);
        dest.writeParcelable(this.settlementPeriod, flags);
        dest.writeString(this.source);
    }

    /**
     * Must read in the order writeToParcel writes; SettlementPeriod's class loader is passed so
     * its own creator can be found.
     */
    protected CounterData(Parcel in) {
        this.id = in.readInt();
        this.value1 = in.readString();
        this.value2 = in.readString();
        this.value3 = in.readString();
        this.displayValue1 = in.readString();
        this.displayValue2 = in.readString();
        this.displayValue3 = in.readString();
        this.consumptionValue1 = in.readString();
        this.consumptionValue2 = in.readString();
        this.consumptionValue3 = in.readString();
        this.displayConsumptionValue1 = in.readString();
        this.displayConsumptionValue2 = in.readString();
        this.displayConsumptionValue3 = in.readString();
        this.minValue1 = in.readString();
        this.minValue2 = in.readString();
        this.minValue3 = in.readString();
        this.receivedDate = in.readString();
        this.status = in.readString();
        this.settlementPeriod = in.readParcelable(SettlementPeriod.class.getClassLoader());
        this.source = in.readString();
    }

    /**
     * Only the exact constant names in the status string map here; getStatus returns UNDEFINED for
     * null or unknown text.
     */
    public enum MeterValueStatus {
        PROCESSING,
        PROCESSED,
        WITHOUT_SYNC,
        UNDEFINED
    }
}
