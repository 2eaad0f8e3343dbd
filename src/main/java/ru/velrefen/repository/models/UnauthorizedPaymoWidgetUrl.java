package ru.velrefen.repository.models;

/**
 * Router answer with the address of the payment widget instance used without logging in.
 */
public class UnauthorizedPaymoWidgetUrl {

    private String widgetInstanceUrl;

    public String getWidgetInstanceUrl() {
        return widgetInstanceUrl;
    }
}
