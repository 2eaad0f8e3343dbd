/*
 * Models a meter: its id, type key, number, unit string, tariff count, attorney data and last
 * submitted reading, plus in-memory UI state such as a pending new value and an edit flag. Nested
 * enums map the type key to a display name, icon, colour, default unit and two per-type lengths,
 * and map the unit string to a display name. getStatus, hasActualValue and setNewValueRequired all
 * read lastValue, and the latter two ask DatesHelper whether its settlement period falls in the
 * current month. The parcel constructor and writeToParcel move the stored fields in one fixed
 * order; newValue and isInEditMode are left out.
 */
package ru.velrefen.repository.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.util.Date;
import java.util.Locale;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;

public class Counter implements Parcelable {
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private long id;

    /**
     * Resolves the stored type key to an enum constant on each call, so an unknown or null key
     * gives null here.
     */
    public CounterType getType() {
        return Counter.getType(type);
    }

    public CounterData getLastValue() {
        return lastValue;
    }

    public void setLastValue(CounterData lastValue) {
        this.lastValue = lastValue;
    }

    private CounterData lastValue;

    /**
     * With no last value it returns the localized no-value text from the application context;
     * otherwise the text is the reading's own processed status.
     */
    public String getStatus() {
        Context context = App.getContext();

        return lastValue != null
                ? lastValue.getProcessedStatus()
                : context.getString(R.string.counter_screen_status_no_value);
    }

    /**
     * True only when a reading exists and DatesHelper.isNowMonth accepts its settlement period; a
     * reading from an earlier month gives false.
     */
    public boolean hasActualValue() {
        return lastValue != null && DatesHelper.isNowMonth(lastValue.getSettlementPeriod());
    }

    public int getTariffCount() {
        return tariffCount;
    }

    private int tariffCount = 1;

    public String getCapacity() {
        return capacity;
    }

    private String capacity;

    /**
     * Looks up the constant by its exact, case-sensitive name. A null unit or a string matching no
     * constant falls back to METERS.
     */
    public CounterUnit getUnit() {
        try {
            return CounterUnit.valueOf(unit);
        } catch (IllegalArgumentException | NullPointerException ignored) {
        }

        return CounterUnit.METERS;
    }

    private String unit;

    public boolean isCorrectSettingsForAddValue() {
        return correctSettingsForAddValue;
    }

    private boolean correctSettingsForAddValue;

    public String getNumber() {
        return number;
    }

    /**
     * Joins the localized number sign and the number with a space, using Locale.US; a null number
     * prints as the word null.
     */
    public String getNumberText() {
        return String.format(Locale.US, "%s %s", App.getContext().getString(R.string.number_sign), number);
    }

    public boolean isAttorney() {
        return attorney;
    }

    /**
     * Converts the stored deadline string through DatesHelper.initDates on every call; no Date is
     * cached.
     */
    public Date getAttorneyDeadlineObject() {
        return DatesHelper.initDates(attorneyDeadline);
    }

    private String attorneyDeadline;

    public boolean isSystem() {
        return isSystem;
    }

    private boolean isSystem = true;

    public String getName() {
        return name;
    }

    public boolean isNewValueRequired() {
        return isNewValueRequired;
    }

    /**
     * Only whether the dates are present matters: null leaves the flag unchanged, otherwise the
     * flag becomes true when adding values is allowed and there is no reading for the current
     * month. Example: correctSettingsForAddValue true and lastValue from a past month gives true;
     * the same with a current-month reading gives false.
     */
    public void setNewValueRequired(MeterIndicationDates meterIndicationDates) {
        if (meterIndicationDates != null) {
            boolean haveNothingIndications = lastValue == null
                    || !DatesHelper.isNowMonth(lastValue.getSettlementPeriod());

            setNewValueRequired(correctSettingsForAddValue && haveNothingIndications);
        }
    }

    public void setNewValueRequired(boolean newValueRequired) {
        isNewValueRequired = newValueRequired;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

    public void setNumber(String number) {
        this.number = number;
    }

    private String number;

    private String name;

    private boolean attorney;

    private boolean isNewValueRequired = false;

    /**
     * Counters are equal when their ids match, whatever their type, number or readings; hashCode
     * uses the same id, so the two stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Counter) {
            return this.id == ((Counter) obj).id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Narrowing keeps only the low 32 bits of id, so different long ids can share a hash;
        // equals still tells them apart.
        return (int) id;
    }

    /**
     * Three tariff choices, each naming the string resource used to display it.
     */
    public enum TariffType implements NamedType {
        ONE(R.string.counter_screen_tariff_1),
        TWO(R.string.counter_screen_tariff_2),
        THREE(R.string.counter_screen_tariff_3);

        TariffType(int nameRes) {
            this.nameRes = nameRes;
        }

        @StringRes
        int nameRes = 0;

        @Override
        public int getNameRes() {
            return nameRes;
        }
    }

    /**
     * Linear search over the constants that compares keys ignoring case, so "coldwater" yields
     * COLD; a null or unmatched key falls through to null.
     */
    public static CounterType getType(String key) {
        for (CounterType counterType : CounterType.values()) {
            if (counterType.getKey().equalsIgnoreCase(key)) {
                return counterType;
            }
        }
        return null;
    }

    /**
     * Each constant binds the key matched by getType to its name string, icon, colour, default
     * unit and the two lengths returned by getFloorLength and getFractionLength, in constructor
     * argument order.
     */
    public enum CounterType implements NamedType {
        COLD("ColdWater",
                R.string.counter_screen_counter_type_cold,
                R.drawable.ic_cold_water,
                R.color.counters_cold,
                CounterUnit.METERS,
                5,
                3),
        HOT("HotWater",
                R.string.counter_screen_counter_type_hot,
                R.drawable.ic_hot_water,
                R.color.counters_hot,
                CounterUnit.METERS,
                5,
                3),
        ELECTRICITY("Electricity",
                R.string.counter_screen_counter_type_el,
                R.drawable.ic_electricity,
                R.color.counters_electricity,
                CounterUnit.KILOWATT_HOUR,
                5,
                1),
        HEAT("Heat",
                R.string.counter_screen_counter_type_heat,
                R.drawable.ic_heat,
                R.color.counters_heating,
                CounterUnit.GIGA_CALORIE,
                5,
                5),
        GAS("Gas",
                R.string.counter_screen_counter_type_gas,
                R.drawable.ic_gaz,
                R.color.counters_gas,
                CounterUnit.METERS,
                5,
                3);

        CounterType(String key,
                    @StringRes int nameRes,
                    @DrawableRes int iconRes,
                    @ColorRes int colorRes,
                    CounterUnit defaultUnit,
                    int floorDefLength,
                    int fractionDefLength) {
            this.key = key;
            this.nameRes = nameRes;
            this.iconRes = iconRes;
            this.colorRes = colorRes;
            this.defaultUnit = defaultUnit;
            this.floorDefLength = floorDefLength;
            this.fractionDefLength = fractionDefLength;
        }

        String key = "";
        @StringRes
        int nameRes = 0;
        @DrawableRes
        int iconRes = 0;
        @ColorRes
        int colorRes = 0;

        CounterUnit defaultUnit;
        int floorDefLength;
        int fractionDefLength;

        public String getKey() {
            return key;
        }

        @Override
        public int getNameRes() {
            return nameRes;
        }

        public int getFloorLength() {
            return floorDefLength;
        }

        public int getFractionLength() {
            return fractionDefLength;
        }

        public CounterUnit getDefaultUnit() {
            return defaultUnit;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getColorRes() {
            return colorRes;
        }
    }

    public CounterData getNewValue() {
        return newValue;
    }

    public void setNewValue(CounterData newValue) {
        this.newValue = newValue;
    }

    /**
     * Pending reading held only in memory; it is not written to the parcel, so a rebuilt counter
     * has none.
     */
    private CounterData newValue;

    public boolean isInEditMode() {
        return isInEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        isInEditMode = inEditMode;
    }

    /**
     * Edit-mode flag, also left out of the parcel, so it is false in a rebuilt copy.
     */
    private boolean isInEditMode;

    /**
     * Display units; getUnit maps the stored unit string onto these by exact constant name.
     */
    public enum CounterUnit {
        METERS(R.string.counter_screen_unit_meters),
        GIGA_CALORIE(R.string.counter_screen_unit_gcalories),
        GIGA_JOULE(R.string.counter_screen_unit_gjoule),
        KILOWATT_HOUR(R.string.counter_screen_unit_kwatt);

        @StringRes
        int nameRes = 0;

        CounterUnit(int nameRes) {
            this.nameRes = nameRes;
        }

        @StringRes
        public int getNameRes() {
            return nameRes;
        }
    }

    /**
     * Reads the same fields in the same order writeToParcel writes them; lastValue comes last and
     * needs CounterData's class loader.
     */
    protected Counter(Parcel in) {
        id = in.readLong();
        isNewValueRequired = in.readByte() != 0;
        type = in.readString();
        number = in.readString();
        name = in.readString();
        attorney = in.readByte() != 0;
        attorneyDeadline = in.readString();
        correctSettingsForAddValue = in.readByte() != 0;
        isSystem = in.readByte() != 0;
        tariffCount = in.readInt();
        capacity = in.readString();
        unit = in.readString();
        lastValue = in.readParcelable(CounterData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeByte((byte) (isNewValueRequired ? 1 : 0));
        dest.writeString(type);
        dest.writeString(number);
        dest.writeString(name);
        dest.writeByte((byte) (attorney ? 1 : 0));
        dest.writeString(attorneyDeadline);
        dest.writeByte((byte) (correctSettingsForAddValue ? 1 : 0));
        dest.writeByte((byte) (isSystem ? 1 : 0));
        dest.writeInt(tariffCount);
        dest.writeString(capacity);
        dest.writeString(unit);
        dest.writeParcelable(lastValue, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static creator that Android requires to rebuild counters from a parcel and to allocate
     * arrays of them.
     */
    public static final Creator<Counter> CREATOR = new Creator<Counter>() {
        @Override
        public Counter createFromParcel(Parcel in) {
            return new Counter(in);
        }

        @Override
        public Counter[] newArray(int size) {
            return new Counter[size];
        }
    };
}
