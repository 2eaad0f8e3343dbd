package io.realm;

/**
 * Stand-in for Realm's io.realm.FieldAttribute (not served here): extra properties of a field
 * added to a schema in a migration.
 */
public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
