/*
 * Callbacks the controller uses to drive the picker screen: list contents, single-item redraws,
 * the send button's count and enabled state, opening the gallery and finishing with the chosen
 * paths.
 */
package ru.velrefen.screens.image_picker;

import java.util.List;

import ru.velrefen.mvc.MVC;

public interface ImagePickerViewOperations extends MVC.ViewOperations {
    void setupItems(List<Object> items);
    void setResultAndFinish(List<String> photoPathList);

    void openGallery(boolean multiplePhotoEnabled);

    void updateItem(List<Object> items, int position);

    void setupCounts(int checkedCounts, int maxPhotoToAdd);

    void updateSendButton(boolean isPhotoSelected);
}
