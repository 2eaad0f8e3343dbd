/*
 * Carries the label text for a button that adds a visitor, set once at construction.
 */
package ru.velrefen.repository.models;

public class AddVisitorButton {

    private String buttonLabel;

    public AddVisitorButton(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }
}
