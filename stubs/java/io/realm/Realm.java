package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm's io.realm.Realm (not served here): an in-memory object store per
 * configuration name, kept for the life of the process. Objects are copied in and copied out:
 * what copyFromRealm returns is detached and may be changed freely. Writes need a transaction,
 * and one writer runs at a time.
 */
public class Realm implements Closeable {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /**
     * Must be called once before any store is opened; sets the default configuration unless one
     * is set already.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context application = context.getApplicationContext();
        applicationContext = application != null ? application : context;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            if (applicationContext == null || defaultConfiguration == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            configuration = defaultConfiguration;
        }
        return new Realm(openStore(configuration));
    }

    /**
     * Opens the store of the configuration's name, creating it empty at the configuration's schema
     * version, or migrating a store kept at an older version.
     */
    private static RealmStore openStore(RealmConfiguration configuration) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new RealmStore(configuration.getRealmFileName(), configuration.getSchemaVersion());
                STORES.put(store.name, store);
                return store;
            }
        }
        store.writeLock.lock();
        try {
            synchronized (store) {
                long oldVersion = store.schemaVersion;
                long newVersion = configuration.getSchemaVersion();
                if (oldVersion > newVersion) {
                    throw new IllegalArgumentException(String.format(
                            "Provided schema version %d is less than last set version %d.", newVersion, oldVersion));
                }
                if (oldVersion < newVersion) {
                    RealmMigration migration = configuration.getMigration();
                    if (migration == null) {
                        throw new IllegalStateException("Migration is required due to the schema version change from "
                                + oldVersion + " to " + newVersion + " of " + store.name);
                    }
                    migration.migrate(new DynamicRealm(store), oldVersion, newVersion);
                    store.schemaVersion = newVersion;
                }
            }
        } finally {
            store.writeLock.unlock();
        }
        return store;
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + store.name);
        }
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfInTransaction();
        inTransaction = false;
        store.writeLock.unlock();
    }

    /**
     * Closes this instance; an open transaction is ended first. The stored objects stay.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            inTransaction = false;
            store.writeLock.unlock();
        }
        closed = true;
    }

    /**
     * Deletes every stored object of every class.
     */
    public void deleteAll() {
        checkIfInTransaction();
        synchronized (store) {
            store.deleteAll();
        }
    }

    /**
     * Stores a copy of the object, replacing the stored object with the same primary key; the
     * class must have a @PrimaryKey field. Linked objects are stored in their own classes too.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkNotNullObject(object);
        if (RealmStore.primaryKeyField(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copy(object, true);
    }

    /**
     * Stores copies of the objects; an object whose primary key is already stored is an error.
     */
    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkIfInTransaction();
        List<E> stored = new ArrayList<>();
        if (objects == null) {
            return stored;
        }
        synchronized (store) {
            Map<Object, Object> done = new IdentityHashMap<>();
            for (E object : objects) {
                checkNotNullObject(object);
                stored.add(cast(object, store.store(object, false, done)));
            }
        }
        return stored;
    }

    /**
     * Returns a copy of a stored object (and of all it links to) that is not tied to the store.
     */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        checkNotNullObject(realmObject);
        synchronized (store) {
            return cast(realmObject, store.detach(realmObject, new IdentityHashMap<>()));
        }
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        if (realmObjects == null) {
            return copies;
        }
        synchronized (store) {
            Map<Object, Object> done = new IdentityHashMap<>();
            for (E realmObject : realmObjects) {
                checkNotNullObject(realmObject);
                copies.add(cast(realmObject, store.detach(realmObject, done)));
            }
        }
        return copies;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Runs the transaction on its own instance of the store, on the calling thread, then calls
     * onSuccess, or onError with what the transaction threw.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Throwable failure = null;
        Realm background = new Realm(store);
        try {
            background.beginTransaction();
            transaction.execute(background);
            background.commitTransaction();
        } catch (Throwable e) {
            failure = e;
        } finally {
            background.close();
        }
        if (failure == null) {
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        } else if (onError != null) {
            onError.onError(failure);
        } else {
            throw new IllegalStateException("Async transaction failed", failure);
        }
    }

    private <E extends RealmModel> E copy(E object, boolean update) {
        checkIfInTransaction();
        synchronized (store) {
            return cast(object, store.store(object, update, new IdentityHashMap<>()));
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E cast(E original, Object copy) {
        return (E) original.getClass().cast(copy);
    }

    private static void checkNotNullObject(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkIfInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * Stand-in for Realm.Transaction: the work of one write transaction.
     */
    public interface Transaction {

        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
