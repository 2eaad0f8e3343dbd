/*
 * Keeps the stored objects of the class in memory beside its field list, so a migration's changes
 * reach those objects at once. In Realm the schema instead describes a table in the native store.
 */
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * Stand-in for Realm's io.realm.RealmObjectSchema (not served here): the fields of one stored
 * class and, in this in-memory store, the table of its objects. Fields a migration adds that the
 * model class does not declare keep their values beside the objects.
 */
public class RealmObjectSchema {

    /**
     * Changes one object of the class; see transform.
     */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private static final Set<Class<?>> VALUE_TYPES = new HashSet<>(Arrays.<Class<?>>asList(
            String.class, boolean.class, Boolean.class, byte.class, Byte.class, short.class, Short.class,
            int.class, Integer.class, long.class, Long.class, float.class, Float.class, double.class,
            Double.class, Date.class, byte[].class));

    private static final class FieldInfo {
        Class<?> type;
        /** Name of the linked class of an object or list field, null for a value field. */
        String linkedClassName;
        boolean list;
        boolean required;
        boolean indexed;
        boolean primaryKey;
    }

    private final String className;
    private final Map<String, FieldInfo> fields = new LinkedHashMap<>();
    Class<?> modelClass;
    /** Stored objects by primary key value (or by a key of their own when there is none). */
    Map<Object, Object> rows = new LinkedHashMap<>();
    /** Values of fields the model class does not declare, per stored object. */
    final Map<Object, Map<String, Object>> extraValues = new IdentityHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Reads the fields of the model class that Realm stores into this schema.
     */
    void bindModelClass(Class<?> type) {
        modelClass = type;
        for (Field field : RealmStore.persistedFields(type)) {
            if (fields.containsKey(field.getName())) {
                continue;
            }
            FieldInfo info = new FieldInfo();
            info.type = field.getType();
            if (RealmModel.class.isAssignableFrom(field.getType())) {
                info.linkedClassName = field.getType().getSimpleName();
            } else if (RealmList.class.isAssignableFrom(field.getType())) {
                info.list = true;
                Type generic = field.getGenericType();
                if (generic instanceof ParameterizedType) {
                    Type element = ((ParameterizedType) generic).getActualTypeArguments()[0];
                    if (element instanceof Class) {
                        info.linkedClassName = ((Class<?>) element).getSimpleName();
                    }
                }
            }
            // Only primitive fields count as required here. Realm also treats a field marked with
            // its Required annotation as required, so such a String field stays nullable in this
            // stub but not in Realm.
            info.required = field.getType().isPrimitive();
            info.primaryKey = field.isAnnotationPresent(PrimaryKey.class);
            info.indexed = info.primaryKey || field.isAnnotationPresent(Index.class);
            fields.put(field.getName(), info);
        }
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (!VALUE_TYPES.contains(fieldType)) {
            throw new IllegalArgumentException("Realm doesn't support this field type: " + fieldName + "(" + fieldType + ")");
        }
        FieldInfo info = newField(fieldName);
        info.type = fieldType;
        info.required = fieldType.isPrimitive();
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.REQUIRED) {
                info.required = true;
            } else if (attribute == FieldAttribute.INDEXED) {
                info.indexed = true;
            } else if (attribute == FieldAttribute.PRIMARY_KEY) {
                if (hasPrimaryKey()) {
                    throw new IllegalStateException("A primary key is already defined for " + className);
                }
                info.primaryKey = true;
                info.indexed = true;
            }
        }
        fields.put(fieldName, info);
        // Objects already stored get the type's default when the field is required and null
        // otherwise. An object whose class declares a field of that name keeps the value it
        // already holds.
        Object defaultValue = info.required ? defaultValue(fieldType) : null;
        for (Object row : rows.values()) {
            if (RealmStore.findField(row.getClass(), fieldName) == null) {
                extras(row).put(fieldName, defaultValue);
            }
        }
        if (info.primaryKey) {
            rekey(fieldName);
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        FieldInfo info = newField(fieldName);
        info.linkedClassName = objectSchema.getClassName();
        fields.put(fieldName, info);
        for (Object row : rows.values()) {
            if (RealmStore.findField(row.getClass(), fieldName) == null) {
                extras(row).put(fieldName, null);
            }
        }
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        FieldInfo info = newField(fieldName);
        info.linkedClassName = objectSchema.getClassName();
        info.list = true;
        info.type = RealmList.class;
        fields.put(fieldName, info);
        for (Object row : rows.values()) {
            if (RealmStore.findField(row.getClass(), fieldName) == null) {
                extras(row).put(fieldName, new RealmList<>());
            }
        }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        field(fieldName);
        fields.remove(fieldName);
        for (Map<String, Object> values : extraValues.values()) {
            values.remove(fieldName);
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        FieldInfo info = field(currentFieldName);
        if (fields.containsKey(newFieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + newFieldName);
        }
        List<Object> values = new ArrayList<>();
        for (Object row : rows.values()) {
            values.add(getValue(row, currentFieldName));
        }
        Map<String, FieldInfo> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, FieldInfo> entry : fields.entrySet()) {
            renamed.put(entry.getKey().equals(currentFieldName) ? newFieldName : entry.getKey(), entry.getValue());
        }
        fields.clear();
        fields.putAll(renamed);
        int i = 0;
        for (Object row : rows.values()) {
            Map<String, Object> extras = extraValues.get(row);
            if (extras != null) {
                extras.remove(currentFieldName);
            }
            Object value = values.get(i++);
            if (value != null || !info.required) {
                setValue(row, newFieldName, value);
            }
        }
        return this;
    }

    /**
     * Applies the function to every stored object of the class.
     */
    public RealmObjectSchema transform(Function function) {
        if (function != null) {
            for (Object row : new ArrayList<>(rows.values())) {
                function.apply(new DynamicRealmObject(this, row));
            }
        }
        return this;
    }

    public RealmObjectSchema addIndex(String fieldName) {
        FieldInfo info = field(fieldName);
        if (info.indexed) {
            throw new IllegalStateException(fieldName + " already has an index.");
        }
        info.indexed = true;
        return this;
    }

    public RealmObjectSchema removeIndex(String fieldName) {
        FieldInfo info = field(fieldName);
        if (!info.indexed) {
            throw new IllegalStateException("Field is not indexed: " + fieldName);
        }
        info.indexed = false;
        return this;
    }

    public boolean hasIndex(String fieldName) {
        return field(fieldName).indexed;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        FieldInfo info = field(fieldName);
        if (hasPrimaryKey()) {
            throw new IllegalStateException(className + " already has a primary key.");
        }
        rekey(fieldName);
        info.primaryKey = true;
        info.indexed = true;
        return this;
    }

    public boolean hasPrimaryKey() {
        for (FieldInfo info : fields.values()) {
            if (info.primaryKey) {
                return true;
            }
        }
        return false;
    }

    /** Keys the stored objects by the field's values, which must be unique. */
    private void rekey(String fieldName) {
        Map<Object, Object> keyed = new LinkedHashMap<>();
        for (Object row : rows.values()) {
            Object key = RealmStore.normalizeKey(getValue(row, fieldName));
            if (keyed.containsKey(key)) {
                throw new IllegalArgumentException("Field \"" + fieldName + "\" cannot be a primary key, it already contains duplicate values: " + key);
            }
            keyed.put(key, row);
        }
        rows = keyed;
    }

    /**
     * A field the model class declares is read from the object itself. Any other field's value
     * comes from extraValues, and an object with no entry there gives null.
     */
    Object getValue(Object row, String fieldName) {
        field(fieldName);
        Field field = RealmStore.findField(row.getClass(), fieldName);
        if (field != null) {
            return RealmStore.read(field, row);
        }
        Map<String, Object> extras = extraValues.get(row);
        return extras != null ? extras.get(fieldName) : null;
    }

    void setValue(Object row, String fieldName, Object value) {
        FieldInfo info = field(fieldName);
        if (value == null && info.required) {
            throw new IllegalArgumentException("Trying to set non-nullable field '" + fieldName + "' to null.");
        }
        Field field = RealmStore.findField(row.getClass(), fieldName);
        if (field != null) {
            RealmStore.write(field, row, value);
        } else {
            extras(row).put(fieldName, value);
        }
    }

    private Map<String, Object> extras(Object row) {
        Map<String, Object> extras = extraValues.get(row);
        if (extras == null) {
            extras = new HashMap<>();
            extraValues.put(row, extras);
        }
        return extras;
    }

    private FieldInfo newField(String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Field name can not be null or empty");
        }
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        return new FieldInfo();
    }

    private FieldInfo field(String fieldName) {
        FieldInfo info = fields.get(fieldName);
        if (info == null) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        return info;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == String.class) {
            return "";
        }
        if (type == boolean.class || type == Boolean.class) {
            return false;
        }
        if (type == byte[].class) {
            return new byte[0];
        }
        if (type == Date.class) {
            return new Date(0);
        }
        if (type == float.class || type == Float.class) {
            return 0f;
        }
        if (type == double.class || type == Double.class) {
            return 0d;
        }
        return 0L;
    }
}
