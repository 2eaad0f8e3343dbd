/*
 * Holds a comment, an integer rating, an attached photo list, a loading flag and a request id, all
 * changed through setters and the photo add and remove helpers.
 */
package ru.velrefen.repository.models;

import java.util.ArrayList;

public class Review {

    /**
     * Starts as an empty string rather than null, so getComment returns non-null until
     * setComment(null) is called.
     */
    private String comment = "";
    private int rating;
    private ArrayList<AttachedFile> attachedPhotoFiles;
    private boolean loading;
    private long requestId;

    public ArrayList<AttachedFile> getAttachedPhotoFiles() {
        return attachedPhotoFiles;
    }

    public void setAttachedPhotoFiles(ArrayList<AttachedFile> attachedPhotoFiles) {
        this.attachedPhotoFiles = attachedPhotoFiles;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Creates the list on the first add, so getAttachedPhotoFiles returns null until a photo is
     * added or a list is set.
     */
    public void addPhoto(final AttachedFile attachedFilePhoto) {
        if (attachedPhotoFiles == null) {
            attachedPhotoFiles = new ArrayList<>();
        }
        attachedPhotoFiles.add(attachedFilePhoto);
    }

    /**
     * Removes the first element equal to the argument; does nothing if the list was never created.
     */
    public void removePhoto(final AttachedFile attachedFilePhoto) {
        if (attachedPhotoFiles != null) {
            attachedPhotoFiles.remove(attachedFilePhoto);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }
}
