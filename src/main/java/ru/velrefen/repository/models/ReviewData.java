package ru.velrefen.repository.models;

/**
 * Body part of a review of the app: the text and the app and OS it was written from.
 */
public class ReviewData {

    private String message;
    private String applicationVersion;
    private String osType;
    private String osVersion;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
