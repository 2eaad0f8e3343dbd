/*
 * Flat copy of one dynamic field for submission: the field id, the entered value, a required flag
 * and the display order. It is taken from an ObjectDynamicField and can travel through a Parcel.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NewDynamicField implements Parcelable {
    private Long fieldId;
    private String value;
    private boolean required;
    private int fieldOrder;

    /**
     * A null field leaves every member at its default: null id, null value, not required and order
     * 0.
     */
    public NewDynamicField(ObjectDynamicField field) {
        if (field != null) {
            fieldId = field.getDynamicField().getId();
            value = field.getValue();
            required = field.isRequired();
            fieldOrder = field.getFieldOrder();
        }
    }

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public int getFieldOrder() {
        return fieldOrder;
    }

    public void setFieldOrder(int fieldOrder) {
        this.fieldOrder = fieldOrder;
    }

    protected NewDynamicField(Parcel in) {
        // Because fieldId may be null, a presence byte precedes it: 0 means null with no long
        // following, and 1 means a long follows.
        if (in.readByte() == 0) {
            fieldId = null;
        } else {
            fieldId = in.readLong();
        }
        value = in.readString();
        // The required flag is stored as a byte, 1 or 0.
        required = in.readByte() != 0;
        fieldOrder = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field by field: presence byte, optional id, value,
        // required byte, order.
        if (fieldId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(fieldId);
        }
        dest.writeString(value);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeInt(fieldOrder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewDynamicField> CREATOR = new Creator<NewDynamicField>() {
        @Override
        public NewDynamicField createFromParcel(Parcel in) {
            return new NewDynamicField(in);
        }

        @Override
        public NewDynamicField[] newArray(int size) {
            return new NewDynamicField[size];
        }
    };
}
