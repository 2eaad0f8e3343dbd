package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's io.realm.RealmQuery (not served here): the stored objects of one class,
 * in the order they were first stored.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Returns the first stored object of the class, or null when there is none.
     */
    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, rows());
    }

    private List<E> rows() {
        realm.checkIfValid();
        RealmStore store = realm.store;
        synchronized (store) {
            List<E> rows = new ArrayList<>();
            for (Object row : store.table(clazz).rows.values()) {
                rows.add(clazz.cast(row));
            }
            return rows;
        }
    }
}
