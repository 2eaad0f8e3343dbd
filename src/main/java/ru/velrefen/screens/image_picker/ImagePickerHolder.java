/*
 * Shows one gallery photo with a checkbox and a freeze overlay. Glide loads the file using a
 * crop-and-round transformation built once per holder. At the limit, bind freezes unchecked tiles
 * so that only checked photos stay tappable. A tap flips the checkbox locally and then reports the
 * new state to the listener.
 */
package ru.velrefen.screens.image_picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.ImagePickerItems;

public class ImagePickerHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;
    private CheckBox checkBox;
    private View imageFreezer;

    private MultiTransformation multiTransformation;

    public ImagePickerHolder(LayoutInflater inflater, ViewGroup parent) {
        super(createView(inflater, parent));

        imageView = itemView.findViewById(R.id.image);
        checkBox = itemView.findViewById(R.id.checkbox);
        // Taps go to the itemView handler rather than the checkbox, which leaves a single click
        // path.
        checkBox.setClickable(false);

        imageFreezer = itemView.findViewById(R.id.freezer);

        int radius_light = App.getContext().getResources().getDimensionPixelSize(R.dimen.radius_6);
        // A zero dimension leaves out the corner-rounding step.
        if (radius_light == 0) {
            multiTransformation =
                    new MultiTransformation<>(new FitCenter(),
                            new CenterCrop());
        } else {
            multiTransformation =
                    new MultiTransformation<>(new FitCenter(),
                            new CenterCrop(),
                            new RoundedCorners(radius_light));
        }
    }

    public static View createView(LayoutInflater inflater, ViewGroup parent){
        return inflater.inflate(R.layout.item_image_picker,
                parent, false);
    }

    public void bind(ImagePickerItems.PhotoItem photoItem, boolean maxCountIsReached, ClickListener listener){
        Glide.with(App.getContext())
                .load(new File(photoItem.getPath()))
                .transform(multiTransformation)
                .into(imageView);

        // Checked photos stay active at the limit so they can be unchecked. With a limit of 3 and
        // 3 checked, the checked tiles remain tappable and the others are frozen.
        final boolean freezeWithoutChecked = maxCountIsReached && !photoItem.isChecked();
        // The position is captured at bind time, so it goes stale if the item moves without a
        // rebind.
        final int position = getAdapterPosition();
        //при переиспользовании заморозка может остаться видимой
        imageFreezer.setVisibility(freezeWithoutChecked ? View.VISIBLE : View.GONE);

        if(!freezeWithoutChecked){
            itemView.setOnClickListener(v -> {
                if(listener != null){
                    // The new state comes from the item, which only the controller changes; the
                    // controller may refuse a check at the limit.
                    boolean isChecked = !photoItem.isChecked();
                    checkBox.setChecked(isChecked);
                    listener.onImageClicked(photoItem, isChecked, position);
                }
            });
        } else {
            itemView.setOnClickListener(null);
        }
        // This is set on every bind so a recycled view shows this item's state.
        checkBox.setChecked(photoItem.isChecked());
        checkBox.setVisibility(freezeWithoutChecked ? View.GONE : View.VISIBLE);

    }

    public interface ClickListener{
        void onImageClicked(ImagePickerItems.PhotoItem photoItem, boolean isChecked, int position);
    }
}
