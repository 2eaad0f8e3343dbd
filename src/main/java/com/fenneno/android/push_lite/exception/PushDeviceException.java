/*
 * Checked exception that carries a cause code string beside its message.
 */
package com.fenneno.android.push_lite.exception;

/**
 * Indicates push error on device side
 */
public class PushDeviceException extends Exception {

    private final String causeCode;

    public PushDeviceException(String message, String causeCode) {
        super(message);
        // The code is stored as given, with no null or empty check.
        this.causeCode = causeCode;
    }

    public String getCauseCode() {
        return causeCode;
    }
}
