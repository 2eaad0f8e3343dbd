/*
 * Keeps the picker's state across view attachments: the loaded media list, the set of checked
 * photos and the pending camera file path. The first attach loads items from the media model, and
 * later attaches push the stored list back to the view. With a limit above 1, taps toggle photos
 * in the checked set; with a limit of 1, a tap sends that photo at once. Send, gallery results and
 * camera results all end in setResultAndFinish with a list of paths.
 */
package ru.velrefen.screens.image_picker;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.velrefen.adapters.adapter_items.ImagePickerItems;
import ru.velrefen.helpers.MediaHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.MediaModelOperations;
import ru.velrefen.repository.models.MediaModel;

public class ImagePickerController<V extends ImagePickerViewOperations> extends MainController<V> implements ImagePickerControllerOperations<V> {

    private MediaModelOperations model = new MediaModel();
    private List<Object> items;
    /**
     * This set holds the same PhotoItem instances as items and is created lazily on the first tap.
     */
    private Set<ImagePickerItems.PhotoItem> checkedSet;
    private int maxPhotosToAdd;

    private String newPhotoPath;

    public ImagePickerController(int maxPhotosToSelect) {
        this.maxPhotosToAdd = maxPhotosToSelect;
    }

    @Override
    public void onTakeView(V view, boolean fromState) {
        super.onTakeView(view, fromState);

        // A null list means nothing has loaded yet, so later attaches reuse the stored list
        // instead of loading again.
        if(items == null) {
            loadItems();
        }else{
            setupItems();
        }

        // Loading may still be pending here, so the button reflects only the current checked set.
        getView().updateSendButton(isPhotoSelected());
    }

    public void checkPhotoFromGallery(List<String> photoPathList){
        if(isViewAttached()){
            // Trims gallery results to the limit. With a limit of 3 and 5 paths, only the first 3
            // are returned, copied into a new ArrayList; a list within the limit is passed through
            // unchanged.
            getView().setResultAndFinish(photoPathList.size() > maxPhotosToAdd ? new ArrayList<>(photoPathList.subList(0, maxPhotosToAdd)) : photoPathList);
        }
    }



    @Override
    public void setNewPhotoPath(String newPhotoPath) {
        this.newPhotoPath = newPhotoPath;
    }



    public void setCameraResult(Intent intent) {
        if (isViewAttached()) {
            // The dialog is shown only while attached, and the callback re-checks attachment, so a
            // result that arrives while detached is dropped.
            getView().showLoadingDialog();
        }
        // setNewPhotoPath must run before the camera result arrives; the result list holds the path
        // as processed from it.
        MediaHelper.getPhotoPathAsync(newPhotoPath, intent, modifiedImagePath -> {
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                List<String> photoPathList = new ArrayList<>();
                photoPathList.add(modifiedImagePath);
                getView().setResultAndFinish(photoPathList);
            }
        });
    }

    @Override
    public void showGalleryClicked() {
        if(isViewAttached()){
            getView().openGallery(maxPhotosToAdd > 1);
        }
    }

    @Override
    public void imageClicked(ImagePickerItems.PhotoItem photoItem, boolean isChecked, int position) {
        if(maxPhotosToAdd > 1) {
            if (checkedSet == null) {
                checkedSet = new HashSet<>();
            }

            if (items != null) {
                for (Object item : items) {
                    // Matching by id, then updating the controller's own instance, keeps the list
                    // and the set holding the same objects.
                    if (item instanceof ImagePickerItems.PhotoItem && photoItem.getId() == ((ImagePickerItems.PhotoItem) item).getId()) {
                        if (isChecked) {
                            // Checks beyond the limit are ignored. With a limit of 3 and 3
                            // checked, a fourth tap leaves the item unchecked, and the redraw that
                            // follows restores its checkbox.
                            if (checkedSet.size() < maxPhotosToAdd) {
                                ((ImagePickerItems.PhotoItem) item).setChecked(true);
                                checkedSet.add(((ImagePickerItems.PhotoItem) item));
                            }
                        } else {
                            if(checkedSet.contains(item)) {
                                ((ImagePickerItems.PhotoItem) item).setChecked(false);
                                checkedSet.remove(item);
                            }
                        }
                        // The loop stops at the first item with a matching id.
                        break;
                    }
                }
            }

            if(isViewAttached()){
                getView().setupCounts(checkedCounts(), maxPhotosToAdd);
                getView().updateItem(items, position);
                getView().updateSendButton(isPhotoSelected());
            }
        }else{
            // In single-photo mode, the tapped photo replaces any earlier choice and is sent
            // straight away.
            checkedSet = new HashSet<>();
            checkedSet.add(photoItem);
            send();
        }
    }

    private boolean isPhotoSelected() {
        return checkedSet != null && !checkedSet.isEmpty();
    }

    private void setupItems() {
        if(isViewAttached()){
            getView().setupItems(items);
            getView().setupCounts(checkedCounts(), maxPhotosToAdd);
            getView().updateSendButton(isPhotoSelected());
        }
    }

    private void loadItems() {
        model.load(newItems -> {
            if(items == null){
                items = new ArrayList<>();
            }
            items.addAll(newItems);
            setupItems();
        });
    }

    private int checkedCounts() {
        // Single mode reports 0, so setupCounts never sees the limit as reached there and tiles
        // are not frozen.
        if (maxPhotosToAdd > 1) {
            if (checkedSet != null) {
                return checkedSet.size();
            }
        }

        return 0;
    }

    @Override
    public void send() {
        // Paths come from a HashSet, so their order need not follow the order of taps.
        List<String> photoPathList = new ArrayList<>();
        if(checkedSet != null){
            for (ImagePickerItems.PhotoItem photoItem : checkedSet){
                photoPathList.add(photoItem.getPath());
            }
        }
        if(isViewAttached()){
            getView().setResultAndFinish(photoPathList);
        }

        items.clear();
        checkedSet.clear();
    }
}
