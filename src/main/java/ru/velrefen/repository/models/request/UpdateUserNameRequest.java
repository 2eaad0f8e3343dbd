/*
 * Immutable request body whose constructor stores the first, middle and last name in that order,
 * and whose getters return the stored strings unchanged.
 */
package ru.velrefen.repository.models.request;

/**
 * Request body with the three parts of the user's name.
 */
public class UpdateUserNameRequest {

    private final String firstName;
    private final String middleName;
    private final String lastName;

    /**
     * The three String parameters are easy to swap without a compile error, so callers must keep
     * the first, middle, last order.
     */
    public UpdateUserNameRequest(String firstName, String middleName, String lastName) {
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }
}
