package ru.velrefen.repository.models;

import java.util.ArrayList;

/**
 * Review of the app being composed: its text and photos. Same photo handling as Review.
 */
public class AppReview {

    /**
     * Starts as an empty string, so an untouched review holds "" rather than null.
     */
    private String message = "";
    private ArrayList<AttachedFile> attachedPhotoFiles = new ArrayList<>();

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Never null: the screen counts the photos before any is added.
     */
    public ArrayList<AttachedFile> getAttachedPhotoFiles() {
        return attachedPhotoFiles;
    }

    public void addPhoto(final AttachedFile attachedFilePhoto) {
        attachedPhotoFiles.add(attachedFilePhoto);
    }

    /**
     * Removal uses equals() on AttachedFile.
     */
    public void removePhoto(final AttachedFile attachedFilePhoto) {
        attachedPhotoFiles.remove(attachedFilePhoto);
    }
}
