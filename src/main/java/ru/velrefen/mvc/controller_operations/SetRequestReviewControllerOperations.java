/*
 * Contract for a request review form controller: it takes the Request, keeps a pending photo path,
 * adds or removes attached photos, loads data and sends the review.
 */
package ru.velrefen.mvc.controller_operations;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.Request;

public interface SetRequestReviewControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    void setRequest(Request request);

    void sendReview();

    String getNewPhotoPath();

    void setNewPhotoPath(String newPhotoPath);

    void addPhoto(String photoPath);

    void removePhoto(AttachedFile attachedFile);

    void getData();
}
