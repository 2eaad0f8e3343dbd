/*
 * Holds an editable reading for one meter: its id and up to three tariff values as strings. The
 * Counter constructor seeds the values from the counter's last reading, and isValuesChanged
 * compares the current values with that reading. The Parcel methods carry the id, then the three
 * values in order.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ru.velrefen.helpers.StringsHelper;

public final class NewCounterValue implements Parcelable {
    private long meterId;
    private String value1;
    private String value2;
    private String value3;

    /**
     * Copies tariffs 1 through getTariffCount() from the last reading, shifting the 0-based loop
     * index to 1-based tariffs. With no last reading all values stay null, and tariffs above 3 are
     * dropped by setValue.
     */
    public NewCounterValue(Counter counter) {
        meterId = counter.getId();
        if (counter.getLastValue() != null) {
            for (int i = 0; i < counter.getTariffCount(); i++) {
                setValue(i + 1, counter.getLastValue().getValue(i + 1));
            }
        }
    }

    public NewCounterValue(Parcel in) {
        // Read order must match writeToParcel: id, then value1, value2 and value3.
        meterId = in.readLong();
        value1 = in.readString();
        value2 = in.readString();
        value3 = in.readString();
    }

    public static final Creator<NewCounterValue> CREATOR = new Creator<NewCounterValue>() {
        @Override
        public NewCounterValue createFromParcel(Parcel in) {
            return new NewCounterValue(in);
        }

        @Override
        public NewCounterValue[] newArray(int size) {
            return new NewCounterValue[size];
        }
    };

    /**
     * Tariff numbers outside 1 to 3 are ignored.
     */
    public void setValue(int tariff, String value) {
        switch (tariff) {
            case 1:
                value1 = value;
                break;
            case 2:
                value2 = value;
                break;
            case 3:
                value3 = value;
                break;
        }
    }

    public long getMeterId() {
        return meterId;
    }

    public String getValue(int tariff) {
        switch (tariff) {
            case 1:
                return value1;
            case 2:
                return value2;
            case 3:
                return value3;
        }
        // Other tariff numbers give an empty string, which TextUtils.isEmpty in isValuesChanged
        // treats as no value.
        return "";
    }

    /**
     * Checks tariffs 1 through getTariffCount() and returns true at the first difference. With a
     * last reading, values are compared through StringsHelper.isValuesEqualsAsDouble; without one,
     * any non-empty value counts, so two tariffs with value2 "5" give true.
     */
    public boolean isValuesChanged(Counter counter) {
        if (counter.getLastValue() != null) {
            for (int i = 0; i < counter.getTariffCount(); i++) {
                if (!StringsHelper.isValuesEqualsAsDouble(counter.getLastValue().getValue(i + 1), getValue(i + 1))) {
                    return true;
                }
            }
        } else {
            for (int i = 0; i < counter.getTariffCount(); i++) {
                if (!TextUtils.isEmpty(getValue(i + 1))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(meterId);
        dest.writeString(value1);
        dest.writeString(value2);
        dest.writeString(value3);
    }
}
