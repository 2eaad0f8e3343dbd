package ru.velrefen.repository.models.request;

/**
 * Request body holding only the new phone, which the server confirms with an SMS code.
 */
public class UpdatePhoneRequest {

    private final String phone;

    public UpdatePhoneRequest(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
