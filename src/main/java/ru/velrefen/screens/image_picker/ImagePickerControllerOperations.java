/*
 * Sets out the controller calls the fragment makes for screen events and activity results.
 * setNewPhotoPath is called when the camera opens, before setCameraResult gets its intent.
 */
package ru.velrefen.screens.image_picker;

import android.content.Intent;

import java.util.List;

import ru.velrefen.adapters.adapter_items.ImagePickerItems;
import ru.velrefen.mvc.MVC;

public interface ImagePickerControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    void checkPhotoFromGallery(List<String> photoPathList);
    void setNewPhotoPath(String path);
    void setCameraResult(Intent data);
    void showGalleryClicked();
    void send();

    /**
     * position is the adapter index of the tapped tile, which is passed back for a single-item
     * redraw.
     */
    void imageClicked(ImagePickerItems.PhotoItem photoItem, boolean isChecked, int position);
}
