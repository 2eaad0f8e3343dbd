/*
 * Holds optional facts about a house: two areas, counts of flats, parking places, lifts, entrances
 * and floors, two reference numbers and two dates. It can cross Android component boundaries as a
 * Parcel. Numeric facts are boxed so that a missing value stays null instead of becoming zero,
 * which is why the Parcel code writes a presence byte before each of them. The getters for the two
 * areas and the two dates convert on every call and return display strings instead of raw values.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

import ru.velrefen.helpers.DatesHelper;

public class AdditionalHouseInfo implements Parcelable {

    /**
     * With boxed types an unknown figure stays null; with primitives it would be indistinguishable
     * from a real 0.
     */
    private Double livingSpace;
    private Double commonSpace;
    private Integer flatsCount;
    private Integer parkingPlacesCount;
    private Integer liftsCount;
    private Integer entrancesCount;
    private Integer floorsCount;
    private String projectedNumber;
    private String cadastralNumber;
    private String dateOfConstruction;
    private String commissioning;

    /**
     * The only constructor is private and reads from a Parcel, so instances are created through
     * CREATOR. The byte checks below must mirror writeToParcel exactly.
     */
    private AdditionalHouseInfo(Parcel in) {
        // Byte 0 means the value was null and no number follows; any other byte means a number
        // follows. Skipping this byte, or reading a number after a 0, shifts every later read.
        if (in.readByte() == 0) {
            livingSpace = null;
        } else {
            livingSpace = in.readDouble();
        }
        if (in.readByte() == 0) {
            commonSpace = null;
        } else {
            commonSpace = in.readDouble();
        }
        if (in.readByte() == 0) {
            flatsCount = null;
        } else {
            flatsCount = in.readInt();
        }
        if (in.readByte() == 0) {
            parkingPlacesCount = null;
        } else {
            parkingPlacesCount = in.readInt();
        }
        if (in.readByte() == 0) {
            liftsCount = null;
        } else {
            liftsCount = in.readInt();
        }
        if (in.readByte() == 0) {
            entrancesCount = null;
        } else {
            entrancesCount = in.readInt();
        }
        if (in.readByte() == 0) {
            floorsCount = null;
        } else {
            floorsCount = in.readInt();
        }
        projectedNumber = in.readString();
        cadastralNumber = in.readString();
        dateOfConstruction = in.readString();
        commissioning = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: a null livingSpace writes only byte 0, while a livingSpace of 54.5 writes byte
        // 1 and then 54.5. This lets the reader know whether to consume a double.
        if (livingSpace == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(livingSpace);
        }
        if (commonSpace == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(commonSpace);
        }
        if (flatsCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(flatsCount);
        }
        if (parkingPlacesCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(parkingPlacesCount);
        }
        if (liftsCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(liftsCount);
        }
        if (entrancesCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(entrancesCount);
        }
        if (floorsCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(floorsCount);
        }
        // Strings need no presence byte, because writeString and readString already carry null.
        dest.writeString(projectedNumber);
        dest.writeString(cadastralNumber);
        dest.writeString(dateOfConstruction);
        dest.writeString(commissioning);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdditionalHouseInfo> CREATOR = new Creator<AdditionalHouseInfo>() {
        @Override
        public AdditionalHouseInfo createFromParcel(Parcel in) {
            return new AdditionalHouseInfo(in);
        }

        @Override
        public AdditionalHouseInfo[] newArray(int size) {
            return new AdditionalHouseInfo[size];
        }
    };

    public Double getLivingSpace() {
        return livingSpace;
    }

    public Double getCommonSpace() {
        return commonSpace;
    }

    public String getFormattedLivingSpace() {
        try {
            // The "0.##" pattern drops trailing zeros and keeps at most two fraction digits, so
            // 54.678 gives "54.68" and 60.0 gives "60". The decimal separator comes from the
            // default locale, and the number is then followed by a space and a fixed suffix.
            return String.format("%s \u043c\u00b2", new DecimalFormat("0.##").format(livingSpace));
        } catch (IllegalArgumentException e) {
            // DecimalFormat throws IllegalArgumentException when given null, so a missing area
            // yields an empty string instead of a crash.
            return "";
        }
    }

    public String getFormattedCommonSpace() {
        try {
            return String.format("%s \u043c\u00b2", new DecimalFormat("0.##").format(commonSpace));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public Integer getFlatsCount() {
        return flatsCount;
    }

    public Integer getParkingPlacesCount() {
        return parkingPlacesCount;
    }

    public Integer getLiftsCount() {
        return liftsCount;
    }

    public Integer getEntrancesCount() {
        return entrancesCount;
    }

    public Integer getFloorsCount() {
        return floorsCount;
    }

    public String getProjectedNumber() {
        return projectedNumber;
    }

    public String getCadastralNumber() {
        return cadastralNumber;
    }

    public String getDateOfConstruction() {
        // The stored raw date string is parsed with time zone handling and reformatted on every
        // call, so this getter never exposes the raw value; getCommissioning works the same way.
        return DatesHelper.getFormattedDate(DatesHelper.convertToDateWithTimezone(dateOfConstruction));
    }

    public String getCommissioning() {
        return DatesHelper.getFormattedDate(DatesHelper.convertToDateWithTimezone(commissioning));
    }
}
