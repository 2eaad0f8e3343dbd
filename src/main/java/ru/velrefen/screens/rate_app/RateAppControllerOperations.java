/*
 * Lists the actions the rate-app view can ask of its controller: adding and removing photos, text
 * changes, the add-photo tap and sending.
 */
package ru.velrefen.screens.rate_app;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AttachedFile;

interface RateAppControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void addPhotos(List<String> photos);

    void removePhoto(AttachedFile imagePath);

    void reviewChanged(String text);

    void addButtonPressed();

    void sendReview();
}
