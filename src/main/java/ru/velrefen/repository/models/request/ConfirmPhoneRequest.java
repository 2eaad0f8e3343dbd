package ru.velrefen.repository.models.request;

/**
 * Request body holding only the code sent by SMS to the new phone.
 */
public class ConfirmPhoneRequest {

    private final String code;

    public ConfirmPhoneRequest(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
