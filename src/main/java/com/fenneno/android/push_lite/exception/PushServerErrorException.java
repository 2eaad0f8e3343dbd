package com.fenneno.android.push_lite.exception;

/**
 * Contains one of error codes defined here as {@link #ACCESS_DENIED}, {@link #BAD_PARAMETERS}, {@link #JSON_FORMING_ERROR}, {@link #IO_ERROR}, {@link #INTERNAL_SERVER_ERROR}, {@link #CLIENT_ID_INVALID}, {@link #PHONE_NUMBER_INVALID}, {@link #PHONE_NUMBER_IS_EMPTY}, {@link #CONFIRMATION_CODE_INVALID}, {@link #CONFIRMATION_CODE_IS_EMPTY}, {@link #CONFIRMATION_CODE_EXPIRED}, {@link #DEVICE_ADDRESS_INVALID}
 */
public class PushServerErrorException extends PushServerInteractionException {

    /**
     * Codes are plain strings, so compare them with equals() rather than by reference.
     */
    public static final String ACCESS_DENIED = "ACCESS_DENIED";
    public static final String BAD_PARAMETERS = "BAD_PARAMETERS";
    public static final String JSON_FORMING_ERROR = "JSON_FORMING_ERROR";
    public static final String IO_ERROR = "IO_ERROR";
    public static final String INTERNAL_SERVER_ERROR = "INTERNAL_SERVER_ERROR";
    public static final String CLIENT_ID_INVALID = "CLIENT_ID_INVALID";
    public static final String PHONE_NUMBER_INVALID = "PHONE_NUMBER_INVALID";
    public static final String PHONE_NUMBER_IS_EMPTY = "PHONE_NUMBER_IS_EMPTY";
    public static final String CONFIRMATION_CODE_INVALID = "CONFIRMATION_CODE_INVALID";
    public static final String CONFIRMATION_CODE_IS_EMPTY = "CONFIRMATION_CODE_IS_EMPTY";
    public static final String CONFIRMATION_CODE_EXPIRED = "CONFIRMATION_CODE_EXPIRED";
    public static final String DEVICE_ADDRESS_INVALID = "DEVICE_ADDRESS_INVALID";

    /**
     * Final, so the code cannot change after construction.
     */
    private final String errorCode;

    /**
     * The code doubles as the exception message, so getMessage() returns the same string; any
     * value is accepted, not only the constants above.
     */
    public PushServerErrorException(String errorCode) {
        super(errorCode);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
