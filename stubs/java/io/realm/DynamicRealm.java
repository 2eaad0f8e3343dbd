package io.realm;

/**
 * Stand-in for Realm's io.realm.DynamicRealm (not served here): the store as a migration sees it,
 * through its schema rather than through the model classes.
 */
public class DynamicRealm {

    private final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return store.schema;
    }

    /**
     * Deletes every object of every class; the classes stay in the schema.
     */
    public void deleteAll() {
        store.deleteAll();
    }
}
