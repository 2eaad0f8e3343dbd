package io.realm.internal;

/**
 * Stand-in for Realm's io.realm.internal.RealmObjectProxy (not served here): the type of the
 * generated subclasses that bind a model object to its stored row. The in-memory store keeps
 * plain model objects and never creates such subclasses, so the models' guarded calls do not run.
 */
public interface RealmObjectProxy {

    /**
     * Binds the object to the store before its fields are read or written.
     */
    void realm$injectObjectContext();
}
