/*
 * Declares a getter and setter per stored User field; contact links to a UserContact, and the
 * fields typed as boxed Boolean can hold null.
 */
package io.realm;

import ru.velrefen.repository.models.UserContact;

/**
 * Stand-in for the interface Realm's bytecode transformer generates for User (not served here):
 * the field accessors the model implements.
 */
public interface ru_velrefen_repository_models_UserRealmProxyInterface {

    Boolean realmGet$activated();
    Boolean realmGet$blocked();
    UserContact realmGet$contact();
    String realmGet$deviceAddress();
    String realmGet$email();
    String realmGet$firstName();
    boolean realmGet$hasDocuments();
    long realmGet$id();
    String realmGet$lastName();
    String realmGet$middleName();
    String realmGet$name();
    String realmGet$newNotConfirmedEmail();
    int realmGet$notViewedDocumentCount();
    String realmGet$phone();
    Boolean realmGet$removed();
    Boolean realmGet$ticketRateNotification();
    Boolean realmGet$verified();
    void realmSet$activated(Boolean activated);
    void realmSet$blocked(Boolean blocked);
    void realmSet$contact(UserContact contact);
    void realmSet$deviceAddress(String deviceAddress);
    void realmSet$email(String email);
    void realmSet$firstName(String firstName);
    void realmSet$hasDocuments(boolean hasDocuments);
    void realmSet$id(long id);
    void realmSet$lastName(String lastName);
    void realmSet$middleName(String middleName);
    void realmSet$name(String name);
    void realmSet$newNotConfirmedEmail(String newNotConfirmedEmail);
    void realmSet$notViewedDocumentCount(int notViewedDocumentCount);
    void realmSet$phone(String phone);
    void realmSet$removed(Boolean removed);
    void realmSet$ticketRateNotification(Boolean ticketRateNotification);
    void realmSet$verified(Boolean verified);
}
