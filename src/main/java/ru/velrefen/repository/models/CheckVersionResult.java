package ru.velrefen.repository.models;

/**
 * Server verdict on the installed app version: whether an update is offered (OPTIONAL) or
 * needed to go on (REQUIRED), with the title and text of the message to show.
 */
public class CheckVersionResult {

    public enum UpdateStatus {
        NOT_REQUIRED,
        OPTIONAL,
        REQUIRED
    }

    private String title;
    private String description;
    private UpdateStatus update_status;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public UpdateStatus getUpdate_status() {
        return update_status;
    }

    public boolean isOptional() {
        return update_status == UpdateStatus.OPTIONAL;
    }

    public boolean isRequired() {
        return update_status == UpdateStatus.REQUIRED;
    }
}
