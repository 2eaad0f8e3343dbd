package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmModel (not served here): the type of every class the store
 * keeps.
 */
public interface RealmModel {
}
