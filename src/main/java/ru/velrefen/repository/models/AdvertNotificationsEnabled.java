package ru.velrefen.repository.models;

/**
 * Body of the call that switches notifications about an advert's new comments on or off.
 */
public class AdvertNotificationsEnabled {

    private final boolean enabled;

    public AdvertNotificationsEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
