/*
 * Models a form field with an id, name, type and values, stored by Realm and passed between
 * screens as a Parcelable. Its values are held twice: the plain values list, marked Ignore so
 * Realm does not store it, and objectValues, a RealmList of DynamicFieldValue wrappers that Realm
 * does store. processValues fills objectValues from values, and copyValuesToArray rebuilds values
 * from objectValues. Fields are read and written through the realmGet$ and realmSet$ methods, so a
 * Realm proxy subclass can supply stored data in place of the plain fields.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_velrefen_repository_models_DynamicFieldRealmProxyInterface;

import java.util.ArrayList;

public class DynamicField extends RealmObject implements Parcelable,
        ru_velrefen_repository_models_DynamicFieldRealmProxyInterface {

    /**
     * isTypeValid compares these with equals, so a stored type must match one of them exactly,
     * case included.
     */
    public static final String TYPE_SELECT_LIST = "SELECT_LIST";

    public static final String TYPE_TIME = "TIME";
    public static final String TYPE_TEXT = "TEXT";
    public static final String TYPE_DATE = "DATE";
    public static final String TYPE_NUMBER = "NUMBER";
    public static final String TYPE_FILE = "FILE";
    public static final String TYPE_DATETIME = "DATETIME";
    public static final String TYPE_CHECKBOX = "CHECKBOX";

    public static final Parcelable.Creator<DynamicField> CREATOR = new Parcelable.Creator<DynamicField>() {
        @Override
        public DynamicField createFromParcel(Parcel source) {
            return new DynamicField(source);
        }

        @Override
        public DynamicField[] newArray(int size) {
            return new DynamicField[size];
        }
    };

    /**
     * Indexed for lookups but not a primary key, so Realm does not require ids to be unique.
     */
    @Index
    private Long id;
    private String name;
    private String type;
    /**
     * Not stored by Realm; it matches objectValues only after processValues or copyValuesToArray
     * is called.
     */
    @Ignore
    private ArrayList<String> values;
    private RealmList<DynamicFieldValue> objectValues;

    /**
     * When the instance is a Realm proxy, the object context is injected before any field is
     * touched.
     */
    public DynamicField() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds a new unmanaged copy: id, name and type are copied, values goes into a new list, and
     * each objectValues entry is copied through DynamicFieldValue.copy. Null entries stay null,
     * and a null source list becomes an empty list in the copy.
     */
    public DynamicField copy() {
        DynamicField dynamicField = new DynamicField();
        dynamicField.setId(getId());
        dynamicField.setName(getName());
        dynamicField.setType(getType());
        ArrayList<String> textValues = new ArrayList<>();
        ArrayList<String> fieldValues = getValues();
        if (fieldValues != null) {
            for (int i = 0; i < fieldValues.size(); i++) {
                textValues.add(fieldValues.get(i));
            }
        }
        dynamicField.setValues(textValues);

        RealmList<DynamicFieldValue> copiedObjectValues = new RealmList<>();
        RealmList<DynamicFieldValue> objectValues = getObjectValues();
        if (objectValues != null) {
            for (int i = 0; i < objectValues.size(); i++) {
                DynamicFieldValue source = objectValues.get(i);
                if (source == null) {
                    copiedObjectValues.add(null);
                } else {
                    copiedObjectValues.add(source.copy());
                }
            }
        }
        dynamicField.setObjectValues(copiedObjectValues);
        return dynamicField;
    }

    /**
     * Keeps only the id and leaves name, type and both value lists unset.
     */
    public DynamicField copyForCreation() {
        DynamicField dynamicField = new DynamicField();
        dynamicField.setId(getId());
        return dynamicField;
    }

    /**
     * Returns false for a null type and for any text outside the eight TYPE_ constants; "text" in
     * lower case fails.
     */
    public boolean isTypeValid() {
        return realmGet$type() != null && (realmGet$type().equals(TYPE_TEXT)
                || realmGet$type().equals(TYPE_DATE)
                || realmGet$type().equals(TYPE_TIME)
                || realmGet$type().equals(TYPE_SELECT_LIST)
                || realmGet$type().equals(TYPE_NUMBER)
                || realmGet$type().equals(TYPE_CHECKBOX)
                || realmGet$type().equals(TYPE_FILE)
                || realmGet$type().equals(TYPE_DATETIME));
    }

    /**
     * Replaces objectValues with a new list holding one DynamicFieldValue per string in values, in
     * order. When values is null the result is an empty list, which drops any earlier entries.
     */
    public void processValues() {
        RealmList<DynamicFieldValue> objectValues = new RealmList<>();
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                objectValues.add(new DynamicFieldValue(values.get(i)));
            }
        }
        realmSet$objectValues(objectValues);
    }

    /**
     * Does the reverse of processValues, but only when objectValues is non-null; otherwise values
     * keeps its old content.
     */
    public void copyValuesToArray() {
        if (realmGet$objectValues() != null) {
            ArrayList<String> stringValues = new ArrayList<>();
            for (int i = 0; i < realmGet$objectValues().size(); i++) {
                DynamicFieldValue dynamicFieldValue = (DynamicFieldValue) realmGet$objectValues().get(i);
                stringValues.add(dynamicFieldValue.getValue());
            }
            values = stringValues;
        }
    }

    public RealmList<DynamicFieldValue> getObjectValues() {
        return realmGet$objectValues();
    }

    public void setObjectValues(RealmList<DynamicFieldValue> objectValues) {
        this.realmSet$objectValues(objectValues);
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        this.realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        this.realmSet$type(type);
    }

    /**
     * Returns a new list of the stored value strings for a selection list, or an empty list when
     * objectValues is null.
     */
    public ArrayList<CharSequence> getValuesForSelect() {
        ArrayList<CharSequence> valuesForSelect = new ArrayList<>();
        if (realmGet$objectValues() != null) {
            for (int i = 0; i < realmGet$objectValues().size(); i++) {
                DynamicFieldValue dynamicFieldValue = (DynamicFieldValue) realmGet$objectValues().get(i);
                valuesForSelect.add(dynamicFieldValue.getValue());
            }
        }
        return valuesForSelect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is id, name, values, type, objectValues, and the Parcel constructor reads
        // them in that same order.
        dest.writeLong(this.realmGet$id());
        dest.writeString(this.realmGet$name());
        dest.writeStringList(this.values);
        dest.writeString(this.realmGet$type());
        dest.writeTypedList(this.realmGet$objectValues());
    }

    protected DynamicField(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$id(in.readLong());
        this.realmSet$name(in.readString());
        this.values = in.createStringArrayList();
        this.realmSet$type(in.readString());
        // Starts from an empty RealmList and adds the entries read, so a null list in the Parcel
        // leaves objectValues empty rather than null.
        this.realmSet$objectValues(new RealmList<DynamicFieldValue>());
        ArrayList<DynamicFieldValue> dynamicFieldValues = in.createTypedArrayList(DynamicFieldValue.CREATOR);
        if (dynamicFieldValues != null) {
            this.realmGet$objectValues().addAll(dynamicFieldValues);
        }
    }

    @Override
    public Long realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public RealmList realmGet$objectValues() {
        return this.objectValues;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$objectValues(RealmList objectValues) {
        this.objectValues = objectValues;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
