package ru.velrefen.screens.rate_app;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AttachedFile;

/**
 * Calls the rate-app controller makes on its screen.
 */
interface RateAppViewOperations extends MVC.ViewOperations {

    void showPhotos(List<AttachedFile> imagesPaths);

    void updateSendButtonEnabled(boolean sendButtonEnabled);

    void updateAddPhotoButtonVisible(boolean visible);

    /**
     * Opens the picker for at most maxImagePicked more photos.
     */
    void showImagePicker(int maxImagePicked);

    void closeWithSuccess();
}
