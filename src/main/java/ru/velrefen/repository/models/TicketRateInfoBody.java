/*
 * Wraps one boolean that is set once in the constructor and has no accessor in this class.
 */
package ru.velrefen.repository.models;

public class TicketRateInfoBody {
    private boolean value;

    public TicketRateInfoBody(boolean value) {
        this.value = value;
    }
}
