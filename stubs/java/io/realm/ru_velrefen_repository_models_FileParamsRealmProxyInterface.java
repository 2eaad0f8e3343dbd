package io.realm;

/**
 * Stand-in for the interface Realm's bytecode transformer generates for FileParams (not served here):
 * the field accessors the model implements.
 */
public interface ru_velrefen_repository_models_FileParamsRealmProxyInterface {

    long realmGet$id();
    int realmGet$maxFileSizeBytes();
    int realmGet$maxFilesCount();
    void realmSet$id(long id);
    void realmSet$maxFileSizeBytes(int maxFileSizeBytes);
    void realmSet$maxFilesCount(int maxFilesCount);
}
