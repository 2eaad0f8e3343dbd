package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.velrefen.R;

/**
 * A dynamic field of a service's request form (or of a created request): the field definition
 * (DynamicField: name, type, choices), its place in the form, whether it must be filled, and the
 * value the user entered. All values are kept as the strings the server takes: dates as
 * yyyy-MM-dd, date and time as yyyy-MM-dd'T'HH:mm:ss, time as HH:mm, check boxes as true/false.
 * A FILE field holds its photo in attachedPhotoFile instead; the photo is uploaded separately.
 */
public class ObjectDynamicField implements Parcelable {

    private static final String VALUE_DATE_FORMAT = "yyyy-MM-dd";
    private static final String VALUE_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String VALUE_TIME_FORMAT = "HH:mm";
    private static final String SHOWN_DATE_FORMAT = "dd.MM.yyyy";
    private static final String SHOWN_DATE_TIME_FORMAT = "dd.MM.yyyy HH:mm";

    private Long id;
    private Integer fieldOrder;
    private boolean required;
    private String value;
    /**
     * Null (not sent) counts as visible.
     */
    private Boolean visibleForDeclarant;
    private DynamicField dynamicField;
    private AttachedFile attachedPhotoFile;

    /**
     * Result of the last validate(); a field not yet validated counts as valid.
     */
    private transient boolean fieldValid = true;

    public ObjectDynamicField() {
    }

    public DynamicField getDynamicField() {
        return dynamicField;
    }

    public Integer getFieldOrder() {
        return fieldOrder;
    }

    public boolean isRequired() {
        return required;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The field's name from its definition, or an empty string without one.
     */
    public String getLabel() {
        return dynamicField != null && dynamicField.getName() != null ? dynamicField.getName() : "";
    }

    private String getType() {
        return dynamicField != null ? dynamicField.getType() : null;
    }

    public boolean getBooleanValue() {
        return Boolean.parseBoolean(value);
    }

    public void setBooleanValue(boolean checked) {
        value = String.valueOf(checked);
    }

    /**
     * Keeps the typed number as text, without surrounding spaces; an empty input clears it.
     */
    public void setNumberValue(CharSequence number) {
        value = number == null || TextUtils.isEmpty(number.toString().trim()) ? null : number.toString().trim();
    }

    /**
     * Month is zero-based, as date pickers give it.
     */
    public void setDateValue(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        value = new SimpleDateFormat(VALUE_DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    public void setTimeValue(int hourOfDay, int minute) {
        value = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
    }

    /**
     * Month is zero-based, as date pickers give it.
     */
    public void setDateTimeValue(int year, int month, int dayOfMonth, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth, hourOfDay, minute);
        value = new SimpleDateFormat(VALUE_DATE_TIME_FORMAT, Locale.US).format(calendar.getTime());
    }

    /**
     * The value as shown to the user: dates as dd.MM.yyyy, date and time as dd.MM.yyyy HH:mm, time
     * as it is. A value that cannot be read is shown unchanged, an empty one as "".
     */
    public String getFormattedValue() {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String type = getType();
        if (DynamicField.TYPE_DATE.equals(type)) {
            return reformat(value, VALUE_DATE_FORMAT, SHOWN_DATE_FORMAT);
        } else if (DynamicField.TYPE_DATETIME.equals(type)) {
            return reformat(value, VALUE_DATE_TIME_FORMAT, SHOWN_DATE_TIME_FORMAT);
        }
        return value;
    }

    private static String reformat(String text, String fromFormat, String toFormat) {
        try {
            Date date = new SimpleDateFormat(fromFormat, Locale.US).parse(text);
            return new SimpleDateFormat(toFormat, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return text;
        }
    }

    /**
     * Clock icon for time fields, calendar icon for the date ones.
     */
    @DrawableRes
    public int getIconRes() {
        return DynamicField.TYPE_TIME.equals(getType()) ? R.drawable.ic_time : R.drawable.ic_calendar;
    }

    public AttachedFile getAttachedPhotoFile() {
        return attachedPhotoFile;
    }

    public void setAttachedPhotoFile(AttachedFile attachedPhotoFile) {
        this.attachedPhotoFile = attachedPhotoFile;
    }

    /**
     * A FILE field is empty without a photo, a check box while unchecked, any other field while
     * its value is blank.
     */
    public boolean isEmpty() {
        String type = getType();
        if (DynamicField.TYPE_FILE.equals(type)) {
            return attachedPhotoFile == null;
        }
        if (DynamicField.TYPE_CHECKBOX.equals(type)) {
            return !getBooleanValue();
        }
        return value == null || value.trim().isEmpty();
    }

    /**
     * A required field must not be empty.
     */
    public void validate() {
        fieldValid = !required || !isEmpty();
    }

    public boolean isFieldValid() {
        return fieldValid;
    }

    /**
     * Shown on the tenant's form when visible to the declarant and of a type the app can show.
     */
    public boolean needsShowOnTenantForm() {
        return (visibleForDeclarant == null || visibleForDeclarant)
                && dynamicField != null && dynamicField.isTypeValid();
    }

    /**
     * Builds the stored choice list of the definition from the list the server sent.
     */
    public void processDynamicField() {
        if (dynamicField != null) {
            dynamicField.processValues();
        }
    }

    /**
     * A deep copy, so the form can be filled without touching the service's own fields.
     */
    public ObjectDynamicField copy() {
        ObjectDynamicField copy = new ObjectDynamicField();
        copy.id = id;
        copy.fieldOrder = fieldOrder;
        copy.required = required;
        copy.value = value;
        copy.visibleForDeclarant = visibleForDeclarant;
        copy.dynamicField = dynamicField != null ? dynamicField.copy() : null;
        copy.attachedPhotoFile = attachedPhotoFile;
        copy.fieldValid = fieldValid;
        return copy;
    }

    /**
     * What a new request sends for the field: the definition's id only, the value, the required
     * flag and the order (0 when none is set).
     */
    public ObjectDynamicField copyForCreation() {
        ObjectDynamicField copy = new ObjectDynamicField();
        copy.id = id;
        copy.fieldOrder = fieldOrder != null ? fieldOrder : 0;
        copy.required = required;
        copy.value = value;
        copy.dynamicField = dynamicField != null ? dynamicField.copyForCreation() : new DynamicField();
        return copy;
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected ObjectDynamicField(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        fieldOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        required = in.readByte() != 0;
        value = in.readString();
        visibleForDeclarant = (Boolean) in.readValue(Boolean.class.getClassLoader());
        dynamicField = in.readParcelable(DynamicField.class.getClassLoader());
        attachedPhotoFile = in.readParcelable(AttachedFile.class.getClassLoader());
        fieldValid = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(fieldOrder);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeString(value);
        dest.writeValue(visibleForDeclarant);
        dest.writeParcelable(dynamicField, flags);
        dest.writeParcelable(attachedPhotoFile, flags);
        dest.writeByte((byte) (fieldValid ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ObjectDynamicField> CREATOR = new Creator<ObjectDynamicField>() {
        @Override
        public ObjectDynamicField createFromParcel(Parcel in) {
            return new ObjectDynamicField(in);
        }

        @Override
        public ObjectDynamicField[] newArray(int size) {
            return new ObjectDynamicField[size];
        }
    };
}
