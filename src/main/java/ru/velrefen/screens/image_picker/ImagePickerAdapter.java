/*
 * Feeds a horizontal RecyclerView with a camera tile and photo tiles, picking the holder for each
 * position by whether the item there is a PhotoItem. The fragment sets the two click listeners and
 * the limit flag once. Each bind passes that flag on to the holder, so tiles frozen at the limit
 * lose their click handlers.
 */
package ru.velrefen.screens.image_picker;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.adapter_items.ImagePickerItems;
import ru.velrefen.adapters.lists.MainAdapter;

public class ImagePickerAdapter extends MainAdapter{
    private static final int CAMERA_TYPE = 0;
    private static final int PHOTO_TYPE = 1;

    private ImagePickerHolder.ClickListener photoListener;
    private ImagePickerCameraHolder.ClickListener cameraListener;
    private boolean maxPhotoCountReached;

    public ImagePickerAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than PHOTO_TYPE builds a camera holder, so the camera tile is the
        // fallback.
        switch (viewType){
            case PHOTO_TYPE:
                return new ImagePickerHolder(inflater, parent);
            default:
                return new ImagePickerCameraHolder(inflater, parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType){
            case PHOTO_TYPE:
                ((ImagePickerHolder)holder).bind((ImagePickerItems.PhotoItem) getItems().get(position), maxPhotoCountReached, photoListener);
                break;
            case CAMERA_TYPE:
                ((ImagePickerCameraHolder)holder).bind(cameraListener, maxPhotoCountReached);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position not below getItemCount never reads the list and yields CAMERA_TYPE, as does
        // any entry that is not a PhotoItem. For example, items [other, photo] give position 0 as
        // camera and position 1 as photo.
        if(getItemCount() > position && getItems().get(position) instanceof ImagePickerItems.PhotoItem){
            return PHOTO_TYPE;
        }

        return CAMERA_TYPE;
    }

    public void setCameraListener(ImagePickerCameraHolder.ClickListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setPhotoListener(ImagePickerHolder.ClickListener photoListener) {
        this.photoListener = photoListener;
    }

    /**
     * The flag is read only on the next bind, so callers must notify the adapter afterwards;
     * setupCounts does this with notifyDataSetChanged.
     */
    public void setMaxPhotoCountReached(boolean maxPhotoCountReached) {
        this.maxPhotoCountReached = maxPhotoCountReached;
    }
}
