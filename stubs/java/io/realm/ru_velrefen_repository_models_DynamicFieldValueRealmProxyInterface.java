package io.realm;

/**
 * Stand-in for the interface Realm's bytecode transformer generates for DynamicFieldValue (not served here):
 * the field accessors the model implements.
 */
public interface ru_velrefen_repository_models_DynamicFieldValueRealmProxyInterface {

    String realmGet$value();
    void realmSet$value(String value);
}
