/*
 * Carries the label text for a button that adds transport; the label is fixed at construction.
 */
package ru.velrefen.repository.models;

public class AddTransportButton {

    private String buttonLabel;

    public AddTransportButton(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }
}
