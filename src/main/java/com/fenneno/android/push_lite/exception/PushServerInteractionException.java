package com.fenneno.android.push_lite.exception;

/**
 * Base of the errors that come from talking to the push server.
 */
public class PushServerInteractionException extends Exception {

    public PushServerInteractionException(String message) {
        super(message);
    }
}
