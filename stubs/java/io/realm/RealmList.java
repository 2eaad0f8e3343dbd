package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's io.realm.RealmList (not served here): the list type of stored to-many
 * fields. Outside the store it is an ordinary list; the store keeps its own copy of it.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }
}
