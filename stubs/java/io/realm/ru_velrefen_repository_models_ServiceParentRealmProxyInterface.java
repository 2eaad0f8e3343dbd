package io.realm;

/**
 * Stand-in for the interface Realm's bytecode transformer generates for ServiceParent (not served here):
 * the field accessors the model implements.
 */
public interface ru_velrefen_repository_models_ServiceParentRealmProxyInterface {

    long realmGet$id();
    String realmGet$name();
    void realmSet$id(long id);
    void realmSet$name(String name);
}
