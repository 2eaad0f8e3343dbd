package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmObject (not served here): the base class of the stored
 * models. It declares no fields, so the models serialise exactly as their own fields.
 */
public abstract class RealmObject implements RealmModel {
}
