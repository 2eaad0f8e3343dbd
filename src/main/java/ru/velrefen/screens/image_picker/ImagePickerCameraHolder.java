/*
 * Shows the camera tile of the picker list and forwards taps to a listener supplied by the
 * adapter.
 */
package ru.velrefen.screens.image_picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;

/**
 * Camera tile; when the photo limit is reached, bind shows the freeze overlay and clears the
 * click listener.
 */
public class ImagePickerCameraHolder extends RecyclerView.ViewHolder {
    private View imageFreezer;

    public ImagePickerCameraHolder(LayoutInflater inflater, ViewGroup parent) {
        super(createView(inflater, parent));

        // This is the overlay from item_camera_picker whose visibility bind toggles.
        imageFreezer = itemView.findViewById(R.id.freezer);
    }

    public static View createView(LayoutInflater inflater, ViewGroup parent){
        return inflater.inflate(R.layout.item_camera_picker,
                parent, false);
    }

    public void bind(ClickListener cameraListener, boolean maxPhotoCountReached){
        //при переиспользовании заморозка может остаться видимой
        imageFreezer.setVisibility(maxPhotoCountReached ? View.VISIBLE : View.GONE);

        if(!maxPhotoCountReached) {
            itemView.setOnClickListener(v -> {
                // The listener is captured at bind time, and the null check makes a tap harmless
                // before one is set.
                if (cameraListener != null) {
                    cameraListener.onCameraClicked();
                }
            });
        } else {
            // A recycled holder keeps the handler from an earlier bind, so it has to be cleared
            // explicitly.
            itemView.setOnClickListener(null);
        }
    }

    /**
     * The fragment implements this with showCamera, which launches the camera and records the
     * output path.
     */
    public interface ClickListener{
        void onCameraClicked();
    }
}
