/*
 * Binds one request photo tile, loading the image with Glide and deciding whether a remove button
 * appears. A local file shows its picture and a working remove button. A remote attachment shows
 * its preview image, with the remove button hidden and given a no-op listener. An attachment with
 * neither source has any earlier image cleared. The rounding chain is built once in the
 * constructor and reused by every load.
 */
package ru.velrefen.screens.requests.new_request.view_holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.repository.models.AttachedFile;

public class RequestPhotoViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private ImageView removeImageView;

    private MultiTransformation multiTransformation;

    RequestPhotoViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image_view);
        removeImageView = itemView.findViewById(R.id.remove_image_button);

        // A zero radius leaves out RoundedCorners, so the chain is FitCenter then CenterCrop only.
        int radius = App.getContext().getResources().getDimensionPixelSize(R.dimen.radius_6);
        if (radius == 0) {
            multiTransformation = new MultiTransformation<>(new FitCenter(), new CenterCrop());
        } else {
            multiTransformation = new MultiTransformation<>(new FitCenter(), new CenterCrop(), new RoundedCorners(radius));
        }
    }

    public void bind(AttachedFile attachment,
                     @Nullable OnAttachmentClickListener onAttachmentClickListener,
                     @Nullable OnPhotoRemoveClickListener onPhotoRemoveClickListener) {

        // The local path is checked first, so a file that also has a URL still loads from disk and
        // stays removable.
        if (attachment.isFile() && !TextUtils.isEmpty(attachment.getPath())) {
            Glide.with(App.getContext())
                    .load(new File(attachment.getPath()))
                    .transform(multiTransformation)
                    .into(imageView);
            removeImageView.setVisibility(View.VISIBLE);
            removeImageView.setOnClickListener(v -> {
                if (onPhotoRemoveClickListener != null) {
                    onPhotoRemoveClickListener.onRemoveClicked(attachment);
                }
            });
        } else if (!TextUtils.isEmpty(attachment.getUrl())) {
            Glide.with(App.getContext())
                    .load(attachment.getPreviewUrl())
                    .transform(multiTransformation)
                    .into(imageView);
            removeImageView.setVisibility(View.GONE);
            // The no-op listener replaces one left by an earlier local-file bind, so the hidden
            // button cannot remove this remote attachment.
            removeImageView.setOnClickListener(v -> {});
        } else {
            // Clearing cancels any pending load and empties the view, so a recycled tile does not
            // keep the previous attachment's picture.
            Glide.with(App.getContext()).clear(imageView);
            removeImageView.setVisibility(View.GONE);
            removeImageView.setOnClickListener(v -> {});
        }
        // The image tap is wired for every attachment, including one with neither a path nor a
        // URL.
        imageView.setOnClickListener(v -> {
            if (onAttachmentClickListener != null) {
                onAttachmentClickListener.onAttachmentClick(attachment);
            }
        });
    }

    public interface OnAttachmentClickListener {
        void onAttachmentClick(AttachedFile attachedFile);
    }

    public interface OnPhotoRemoveClickListener {
        void onRemoveClicked(AttachedFile attachedFile);
    }
}
