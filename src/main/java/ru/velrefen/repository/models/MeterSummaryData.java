/*
 * Carries a verified flag and a list of configuration items between components through a Parcel:
 * the flag as one byte, then the items as a Parcelable array.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MeterSummaryData implements Parcelable {
    private boolean verified;
    private List<ConfigurationItem> configurationItems;

    protected MeterSummaryData(Parcel in) {
        // The flag was written as 1 or 0; any nonzero byte reads back as true.
        verified = in.readByte() != 0;
        configurationItems = new ArrayList<>();
        // The array is read with ConfigurationItem's class loader and each element is cast back
        // into a fresh list, so a null array leaves an empty list rather than null.
        Parcelable[] array = in.readParcelableArray(ConfigurationItem.class.getClassLoader());
        if (array != null) {
            for (Parcelable item : array) {
                configurationItems.add((ConfigurationItem) item);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeParcelableArray(configurationItems
                .toArray(new ConfigurationItem[configurationItems.size()]), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MeterSummaryData> CREATOR = new Creator<MeterSummaryData>() {
        @Override
        public MeterSummaryData createFromParcel(Parcel in) {
            return new MeterSummaryData(in);
        }

        @Override
        public MeterSummaryData[] newArray(int size) {
            return new MeterSummaryData[size];
        }
    };

    /**
     * This constructor leaves configurationItems null; only the Parcel constructor guarantees a
     * non-null list.
     */
    public MeterSummaryData() {
    }

    public boolean isVerified() {
        return verified;
    }

    public List<ConfigurationItem> getConfigurationItems() {
        return configurationItems;
    }
}
