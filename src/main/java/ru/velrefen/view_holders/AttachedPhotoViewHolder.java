/*
 * Recycler row for an image attachment. It loads a thumbnail with Glide, shows the file name and
 * an optional remove button, and forwards taps on the image and on the remove button to their
 * listeners. The Glide transformation is built once per holder in the constructor and reused on
 * every bind. The adapter must call setRemovableAttachment before bind, because bind reads that
 * flag to decide whether the remove button is visible.
 */
package ru.velrefen.view_holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class AttachedPhotoViewHolder extends RecyclerView.ViewHolder {

    private boolean removableAttachment;

    private ImageView imageView;
    private ImageView removeImageView;
    private TextView fileName;

    private MultiTransformation multiTransformation;

    public AttachedPhotoViewHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.image_view);
        removeImageView = itemView.findViewById(R.id.remove_image_button);
        fileName = itemView.findViewById(R.id.file_name);

        // A radius of zero pixels leaves out RoundedCorners, so images are still fitted and
        // center-cropped but keep square corners.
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

    /**
     * The flag is kept on the holder rather than passed to bind, so it stays in effect for every
     * later bind until it is changed.
     */
    public void setRemovableAttachment(boolean removableAttachment) {
        this.removableAttachment = removableAttachment;
    }

    public void bind(AttachedFile attachedFile, OnClickListener listener, OnRemoveClickListener onRemoveClickListener) {
        // A local file path wins over the preview URL; with neither, the image view is hidden, and
        // its click handler is still set but cannot be tapped.
        if (!TextUtils.isEmpty(attachedFile.getPath())) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(App.getContext())
                    .load(new File(attachedFile.getPath()))
                    .transform(multiTransformation)
                    .into(imageView);
        } else {
            if (!TextUtils.isEmpty(attachedFile.getPreviewUrl())) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(App.getContext())
                        .load(attachedFile.getPreviewUrl())
                        .transform(multiTransformation)
                        .into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
        fileName.setText(attachedFile.getName());
        removeImageView.setVisibility(removableAttachment ? View.VISIBLE : View.GONE);

        // Both handlers are set on every bind so a recycled row reports the attachment it now
        // shows.
        removeImageView.setOnClickListener(v -> {
            if (onRemoveClickListener != null) {
                onRemoveClickListener.onRemoveClicked(attachedFile);
            }
        });

        imageView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onAttachmentClick(attachedFile);
            }
        });
    }

    public interface OnClickListener {
        void onAttachmentClick(AttachedFile attachedFile);
    }

    public interface OnRemoveClickListener {
        void onRemoveClicked(AttachedFile attachedFile);
    }
}
