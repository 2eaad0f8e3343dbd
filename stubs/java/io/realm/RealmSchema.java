package io.realm;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Realm's io.realm.RealmSchema (not served here): the tables of one in-memory store,
 * by class name.
 */
public class RealmSchema {

    private final RealmStore store;
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /**
     * Returns the schema of the class, or null when the store has no such class.
     */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("Null or empty class names are not allowed");
        }
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    /**
     * Removes the class with all its objects; links to those objects become null.
     */
    public void remove(String className) {
        RealmObjectSchema objectSchema = classes.get(className);
        if (objectSchema == null) {
            throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
        }
        store.delete(objectSchema.rows.values());
        classes.remove(className);
    }

    Collection<RealmObjectSchema> getAll() {
        return classes.values();
    }
}
