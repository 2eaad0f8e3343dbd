package io.realm.internal;

/**
 * Stand-in for Realm's io.realm.internal.IOException (not served here): an unchecked error of
 * the store's input and output.
 */
public class IOException extends RuntimeException {

    public IOException(String message) {
        super(message);
    }

    public IOException(String message, Throwable cause) {
        super(message, cause);
    }
}
