package io.realm;

/**
 * Stand-in for the interface Realm's bytecode transformer generates for UserContact (not served here):
 * the field accessors the model implements.
 */
public interface ru_velrefen_repository_models_UserContactRealmProxyInterface {

    String realmGet$company();
    long realmGet$id();
    String realmGet$imageHash();
    void realmSet$company(String company);
    void realmSet$id(long id);
    void realmSet$imageHash(String imageHash);
}
