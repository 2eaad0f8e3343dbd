package ru.velrefen.repository.models;

/**
 * Router answer naming the server instance that serves an address or a phone. Only its URL is
 * read; it becomes the app's endpoint.
 */
public class Instance {

    private String url;

    public String getUrl() {
        return url;
    }
}
