/*
 * Declares a getter and a setter for each stored field of the Properties model: an int id and
 * thirteen primitive boolean flags.
 */
package io.realm;

/**
 * Stand-in for the interface Realm's bytecode transformer generates for Properties (not served here):
 * the field accessors the model implements.
 */
public interface ru_velrefen_repository_models_PropertiesRealmProxyInterface {

    int realmGet$id();
    boolean realmGet$autoUtilitiesCheck();
    boolean realmGet$isContactPersonActive();
    boolean realmGet$velrefenHomeless();
    boolean realmGet$isAddressesActive();
    boolean realmGet$isRepairActive();
    boolean realmGet$isOpenRequisiteActive();
    boolean realmGet$isMetersActive();
    boolean realmGet$isOpenRequisiteTerminalCorrect();
    boolean realmGet$isFastTicketCreationUIEnable();
    boolean realmGet$isMobileItemInfoUIenable();
    boolean realmGet$isMeterValueTransferActive();
    boolean realmGet$isAccountSystemIntegrationEnable();
    boolean realmGet$isNewsCommentNotificationClientEnable();
    void realmSet$id(int id);
    void realmSet$autoUtilitiesCheck(boolean autoUtilitiesCheck);
    void realmSet$isContactPersonActive(boolean isContactPersonActive);
    void realmSet$velrefenHomeless(boolean velrefenHomeless);
    void realmSet$isAddressesActive(boolean isAddressesActive);
    void realmSet$isRepairActive(boolean isRepairActive);
    void realmSet$isOpenRequisiteActive(boolean isOpenRequisiteActive);
    void realmSet$isMetersActive(boolean isMetersActive);
    void realmSet$isOpenRequisiteTerminalCorrect(boolean isOpenRequisiteTerminalCorrect);
    void realmSet$isFastTicketCreationUIEnable(boolean isFastTicketCreationUIEnable);
    void realmSet$isMobileItemInfoUIenable(boolean isMobileItemInfoUIenable);
    void realmSet$isMeterValueTransferActive(boolean isMeterValueTransferActive);
    void realmSet$isAccountSystemIntegrationEnable(boolean isAccountSystemIntegrationEnable);
    void realmSet$isNewsCommentNotificationClientEnable(boolean isNewsCommentNotificationClientEnable);
}
