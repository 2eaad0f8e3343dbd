/*
 * Holds only a phone number, and nothing in this class reads it back.
 */
package ru.velrefen.repository.models;

public class GetConfirmationCodeData {
    @SuppressWarnings("unused")
    private String phone;

    public GetConfirmationCodeData(String phone) {
        this.phone = phone;
    }
}
