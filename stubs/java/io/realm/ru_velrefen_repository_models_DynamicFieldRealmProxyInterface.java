package io.realm;

/**
 * Stand-in for the interface Realm's bytecode transformer generates for DynamicField (not served here):
 * the field accessors the model implements.
 */
public interface ru_velrefen_repository_models_DynamicFieldRealmProxyInterface {

    Long realmGet$id();
    String realmGet$name();
    RealmList realmGet$objectValues();
    String realmGet$type();
    void realmSet$id(Long id);
    void realmSet$name(String name);
    void realmSet$objectValues(RealmList objectValues);
    void realmSet$type(String type);
}
