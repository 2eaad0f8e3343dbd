/*
 * Carries a list of attached files together with a current photo count and a maximum photo count,
 * all readable and replaceable through getters and setters.
 */
package ru.velrefen.adapters.adapter_items;

import java.util.List;

import ru.velrefen.repository.models.AttachedFile;

public class AttachedFilesList {

    private List<AttachedFile> attachedFiles;
    private int photosCount;
    /**
     * The constructor does not set this, so it reads 0 until setPhotoMaxCount is called;
     * getPhotosMaxCount returns this same field.
     */
    private int photoMaxCount;

    public AttachedFilesList(List<AttachedFile> attachedFiles, int photosCount) {
        this.attachedFiles = attachedFiles;
        this.photosCount = photosCount;
    }

    public List<AttachedFile> getAttachedFiles() {
        return attachedFiles;
    }

    public void setAttachedFiles(List<AttachedFile> attachedFiles) {
        this.attachedFiles = attachedFiles;
    }

    public int getPhotosCount() {
        return photosCount;
    }

    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }

    public int getPhotosMaxCount() {
        return photoMaxCount;
    }

    public void setPhotoMaxCount(int photoMaxCount) {
        this.photoMaxCount = photoMaxCount;
    }
}
