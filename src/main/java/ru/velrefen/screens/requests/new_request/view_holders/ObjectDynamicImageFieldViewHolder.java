/*
 * Binds one image-type dynamic field row: a label, plus either an add-photo control or a container
 * with the attached picture and a remove button. The constructor looks up the views and builds one
 * Glide transformation chain that every later load reuses. bind then switches between the empty
 * and attached states based on the field's attached file. It resets visibility and click listeners
 * on both paths, so a reused holder never keeps the previous field's state. Clicks are passed to
 * the two listener interfaces along with the bound field.
 */
package ru.velrefen.screens.requests.new_request.view_holders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.ObjectDynamicField;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class ObjectDynamicImageFieldViewHolder extends SelfInflatingViewHolder {

    /**
     * Built once per holder and shared by every Glide load in bind, so binding does not rebuild
     * the chain.
     */
    private MultiTransformation multiTransformation;

    private TextView label;
    private ImageView image;
    private View removeButton;
    private ImageView addButton;
    private View imageContainer;
    /**
     * Found by id, so it is null when the inflated layout lacks this view; that is why bind checks
     * it before each use.
     */
    private View addPhotoButtonWrapper;

    public ObjectDynamicImageFieldViewHolder(@LayoutRes int rootResId, LayoutInflater inflater, ViewGroup parent,
                                             @DrawableRes int removeImageId) {
        super(rootResId, inflater, parent);
        label = itemView.findViewById(R.id.dynamic_field_label);
        image = itemView.findViewById(R.id.image_view);
        removeButton = itemView.findViewById(R.id.remove_image_button);
        addButton = itemView.findViewById(R.id.add_photo_button);
        imageContainer = itemView.findViewById(R.id.image_container);
        addPhotoButtonWrapper = itemView.findViewById(R.id.add_photo_button_wrapper);

        // The rounding step is added only for a nonzero radius; with radius 0 the chain is just
        // FitCenter then CenterCrop, applied in that order.
        int radius = App.getContext().getResources().getDimensionPixelSize(R.dimen.radius_6);
        if (radius == 0) {
            multiTransformation = new MultiTransformation<>(new FitCenter(), new CenterCrop());
        } else {
            multiTransformation = new MultiTransformation<>(new FitCenter(), new CenterCrop(), new RoundedCorners(radius));
        }
    }

    public void bind(ObjectDynamicField dynamicField,
                     @Nullable OnDynamicImageAddClickListener onDynamicImageAddClickListener,
                     @Nullable OnDynamicImageRemoveClickListener onDynamicImageRemoveClickListener) {
        AttachedFile attachedFile = dynamicField.getAttachedPhotoFile();
        label.setText(dynamicField.getLabel());

        // Empty state: only the add controls respond, and the remove listener is cleared so a
        // recycled row cannot remove a field it no longer shows.
        if (attachedFile == null) {
            imageContainer.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(v -> {
                if (onDynamicImageAddClickListener != null) {
                    onDynamicImageAddClickListener.onDynamicImageAddClicked(dynamicField);
                }
            });
            if (addPhotoButtonWrapper != null) {
                addPhotoButtonWrapper.setVisibility(View.VISIBLE);
                addPhotoButtonWrapper.setOnClickListener(v -> {
                    if (onDynamicImageAddClickListener != null) {
                        onDynamicImageAddClickListener.onDynamicImageAddClicked(dynamicField);
                    }
                });
            }

            removeButton.setOnClickListener(null);

        } else {
            imageContainer.setVisibility(View.VISIBLE);
            // The remove button is shown only for a local file; for a remote attachment it stays
            // hidden even though a listener is still attached below.
            removeButton.setVisibility(attachedFile.isFile() ? View.VISIBLE : View.GONE);
            addButton.setVisibility(View.GONE);
            addButton.setOnClickListener(null);
            if (addPhotoButtonWrapper != null) {
                addPhotoButtonWrapper.setVisibility(View.GONE);
                addPhotoButtonWrapper.setOnClickListener(null);
            }

            removeButton.setOnClickListener(v -> {
                if (onDynamicImageRemoveClickListener != null) {
                    onDynamicImageRemoveClickListener.onDynamicImageRemoveClicked(dynamicField);
                }
            });

            // Source priority: a local file with a non-empty path wins, then a non-empty URL; with
            // neither, the image view is hidden while the container stays visible.
            if (attachedFile.isFile() && !TextUtils.isEmpty(attachedFile.getPath())) {
                image.setVisibility(View.VISIBLE);
                Glide.with(App.getContext())
                        .load(new File(attachedFile.getPath()))
                        .transform(multiTransformation)
                        .into(image);
            } else if (!TextUtils.isEmpty(attachedFile.getUrl())) {
                image.setVisibility(View.VISIBLE);
                Glide.with(App.getContext())
                        .load(attachedFile.getUrl())
                        .transform(multiTransformation)
                        .into(image);
            } else {
                image.setVisibility(View.GONE);
            }
        }
    }

    public interface OnDynamicImageAddClickListener {
        void onDynamicImageAddClicked(ObjectDynamicField dynamicField);
    }

    public interface OnDynamicImageRemoveClickListener {
        void onDynamicImageRemoveClicked(ObjectDynamicField dynamicField);
    }
}
