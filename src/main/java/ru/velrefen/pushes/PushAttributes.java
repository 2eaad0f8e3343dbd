package ru.velrefen.pushes;

/**
 * What a push notification is about, as sent in its "type" extra. The constant names must equal
 * the server's values (they are matched with valueOf), and the ordinal is the request code of the
 * notification's PendingIntent, so new constants go at the end, before UNDEFINED.
 */
public class PushAttributes {

    public enum Type {
        TICKET,
        TICKET_MESSAGE,
        NEWS,
        NEWS_COMMENT,
        BILL,
        BILLS,
        PERSONAL_ACCOUNT_UTILITIES,
        PERSONAL_ACCOUNT_REPAIRS,
        METERS_CONFIGURATION_ITEM,
        NEW_DOCUMENT,
        UNDEFINED
    }
}
