/*
 * Recycler row that shows an attachment's image through Glide, with the same fit, crop and
 * optional rounding as the photo row, and reports taps on the whole row to a listener.
 */
package ru.velrefen.view_holders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.repository.models.AttachedFile;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private MultiTransformation multiTransformation;

    public ImageViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image);
        int corners = App.getContext().getResources().getDimensionPixelSize(R.dimen.radius_6);
        if (corners == 0) {
            multiTransformation = new MultiTransformation<>(
                    new FitCenter(),
                    new CenterCrop()
            );
        } else {
            multiTransformation = new MultiTransformation<>(
                    new FitCenter(),
                    new CenterCrop(),
                    new RoundedCorners(corners));
        }
    }

    public void bind(AttachedFile model, ImageClickListener listener) {
        // Only an empty, non-null URL hides the image; a null URL still goes to Glide.
        if (model.getUrl() != null && model.getUrl().isEmpty()) {
            imageView.setVisibility(View.GONE);
            // A no-op handler replaces any listener a recycled row had, so a hidden image cannot
            // report the wrong attachment.
            itemView.setOnClickListener(v -> {
            });
            return;
        }

        imageView.setVisibility(View.VISIBLE);
        Glide.with(App.getContext()).load(model.getUrl()).transform(multiTransformation).into(imageView);

        // The handler captures this model; a null listener makes taps do nothing.
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onImageClicked(model);
            }
        });
    }

    public interface ImageClickListener {
        void onImageClicked(AttachedFile model);
    }
}
