package io.realm;

/**
 * Stand-in for Realm's io.realm.DynamicRealmObject (not served here): one stored object read and
 * written by field name, as migrations do.
 */
public class DynamicRealmObject {

    private final RealmObjectSchema objectSchema;
    private final Object row;

    DynamicRealmObject(RealmObjectSchema objectSchema, Object row) {
        this.objectSchema = objectSchema;
        this.row = row;
    }

    public boolean isNull(String fieldName) {
        return objectSchema.getValue(row, fieldName) == null;
    }

    /**
     * Returns the field's value; integer fields of every width come back as Long, as in Realm.
     */
    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        Object value = objectSchema.getValue(row, fieldName);
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            value = ((Number) value).longValue();
        }
        return (E) value;
    }

    public void setFloat(String fieldName, float value) {
        objectSchema.setValue(row, fieldName, value);
    }

    public void setString(String fieldName, String value) {
        objectSchema.setValue(row, fieldName, value);
    }
}
