/*
 * Wraps one string so it can be stored as an object in a Realm list and passed through a Parcel.
 * Reads and writes go through realmGet$value and realmSet$value, which a Realm proxy subclass can
 * override to reach stored data. Each constructor first injects the object context when the
 * instance is such a proxy.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_velrefen_repository_models_DynamicFieldValueRealmProxyInterface;

public class DynamicFieldValue extends RealmObject implements Parcelable,
        ru_velrefen_repository_models_DynamicFieldValueRealmProxyInterface {

    public static final Parcelable.Creator<DynamicFieldValue> CREATOR = new Parcelable.Creator<DynamicFieldValue>() {
        @Override
        public DynamicFieldValue createFromParcel(Parcel source) {
            return new DynamicFieldValue(source);
        }

        @Override
        public DynamicFieldValue[] newArray(int size) {
            return new DynamicFieldValue[size];
        }
    };

    private String value;

    public DynamicFieldValue() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * DynamicField.processValues uses this to wrap each plain string.
     */
    public DynamicFieldValue(String value) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$value(value);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realmGet$value());
    }

    protected DynamicFieldValue(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$value(in.readString());
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

    /**
     * Returns a new unmanaged wrapper holding the same string; DynamicField.copy calls it for each
     * list entry.
     */
    public DynamicFieldValue copy() {
        DynamicFieldValue dynamicFieldValue = new DynamicFieldValue();
        dynamicFieldValue.setValue(getValue());
        return dynamicFieldValue;
    }
}
