package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * Part of the stand-in for Realm (not served here): the in-memory data of one named store. Each
 * model class has a table (its RealmObjectSchema) named after the class's simple name; rows are
 * model objects owned by the store. Writing copies the given objects (and the objects they link
 * to, into their own tables); reading out copies them again, so callers never share a stored
 * object.
 */
final class RealmStore {

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final String name;
    long schemaVersion;
    final RealmSchema schema;
    /** Held from beginTransaction to commitTransaction: one writer at a time, as in Realm. */
    final ReentrantLock writeLock = new ReentrantLock();
    /** Every stored row and the table that holds it. */
    final Map<Object, RealmObjectSchema> managed = new IdentityHashMap<>();

    RealmStore(String name, long schemaVersion) {
        this.name = name;
        this.schemaVersion = schemaVersion;
        this.schema = new RealmSchema(this);
    }

    /**
     * The fields Realm stores for a model class: every instance field of the class and its
     * superclasses except static, transient and @Ignore ones.
     */
    static List<Field> persistedFields(Class<?> type) {
        List<Field> cached = FIELDS.get(type);
        if (cached != null) {
            return cached;
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isAnnotationPresent(Ignore.class) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        FIELDS.put(type, fields);
        return fields;
    }

    static Field primaryKeyField(Class<?> type) {
        for (Field field : persistedFields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Field findField(Class<?> type, String fieldName) {
        if (type == null) {
            return null;
        }
        for (Field field : persistedFields(type)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        return null;
    }

    /** The table of a model class, created (with the schema read from the class) on first use. */
    RealmObjectSchema table(Class<?> type) {
        String className = type.getSimpleName();
        RealmObjectSchema table = schema.get(className);
        if (table == null) {
            table = schema.create(className);
            table.bindModelClass(type);
        } else if (table.modelClass == null) {
            table.bindModelClass(type);
        }
        return table;
    }

    /**
     * Stores a copy of the object and of everything it links to. With update, a row with the same
     * primary key is overwritten in place (links to it see the new values); without it such a row
     * is an error. Objects without a primary key always become new rows.
     */
    Object store(Object object, boolean update, Map<Object, Object> stored) {
        if (object == null) {
            return null;
        }
        if (managed.containsKey(object)) {
            return object;
        }
        Object done = stored.get(object);
        if (done != null) {
            return done;
        }
        RealmObjectSchema table = table(object.getClass());
        Field primaryKey = primaryKeyField(object.getClass());
        Object key;
        Object row;
        if (primaryKey != null) {
            key = normalizeKey(read(primaryKey, object));
            row = table.rows.get(key);
            if (row != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key
                        + " ('" + table.getClassName() + "')");
            }
        } else {
            key = new Object();
            row = null;
        }
        if (row == null) {
            row = newInstance(object.getClass());
        }
        stored.put(object, row);
        for (Field field : persistedFields(object.getClass())) {
            Object value = read(field, object);
            write(field, row, storedValue(value, update, stored));
        }
        if (!table.rows.containsKey(key)) {
            table.rows.put(key, row);
            managed.put(row, table);
        }
        return row;
    }

    private Object storedValue(Object value, boolean update, Map<Object, Object> stored) {
        if (value instanceof RealmModel) {
            return store(value, update, stored);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(storedValue(element, update, stored));
            }
            return list;
        }
        return copyValue(value);
    }

    /** A copy that shares nothing with the store; objects linked twice stay one object. */
    Object detach(Object object, Map<Object, Object> copies) {
        if (object == null) {
            return null;
        }
        Object done = copies.get(object);
        if (done != null) {
            return done;
        }
        Object copy = newInstance(object.getClass());
        copies.put(object, copy);
        for (Field field : persistedFields(object.getClass())) {
            write(field, copy, detachedValue(read(field, object), copies));
        }
        return copy;
    }

    private Object detachedValue(Object value, Map<Object, Object> copies) {
        if (value instanceof RealmModel) {
            return detach(value, copies);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(detachedValue(element, copies));
            }
            return list;
        }
        return copyValue(value);
    }

    private static Object copyValue(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    /**
     * Removes rows from their tables; links to them become null and lists drop them, as in Realm.
     */
    void delete(Collection<?> rows) {
        Map<Object, Boolean> gone = new IdentityHashMap<>();
        for (Object row : rows) {
            RealmObjectSchema table = managed.remove(row);
            if (table == null) {
                continue;
            }
            gone.put(row, Boolean.TRUE);
            Iterator<Object> iterator = table.rows.values().iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == row) {
                    iterator.remove();
                }
            }
            table.extraValues.remove(row);
        }
        if (gone.isEmpty()) {
            return;
        }
        for (Object row : managed.keySet()) {
            for (Field field : persistedFields(row.getClass())) {
                Object value = read(field, row);
                if (value != null && gone.containsKey(value)) {
                    write(field, row, null);
                } else if (value instanceof RealmList) {
                    ((RealmList<?>) value).removeIf(element -> element != null && gone.containsKey(element));
                }
            }
        }
    }

    void deleteAll() {
        managed.clear();
        for (RealmObjectSchema table : schema.getAll()) {
            table.rows.clear();
            table.extraValues.clear();
        }
    }

    /** Integer keys of every width are one key space, as in Realm. */
    static Object normalizeKey(Object key) {
        if (key instanceof Integer || key instanceof Short || key instanceof Byte) {
            return ((Number) key).longValue();
        }
        return key;
    }

    static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + type.getName()
                    + " must have a public constructor with no arguments", e);
        }
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            if (value == null && field.getType().isPrimitive()) {
                return;
            }
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
