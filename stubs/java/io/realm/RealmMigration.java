package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmMigration (not served here): moves a store kept under an
 * older schema version to the version of the configuration that opens it.
 */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
