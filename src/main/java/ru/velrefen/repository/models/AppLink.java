package ru.velrefen.repository.models;

/**
 * Link to the mobile app in the store, shared with other users.
 */
public class AppLink {

    private String url;

    public String getUrl() {
        return url;
    }
}
