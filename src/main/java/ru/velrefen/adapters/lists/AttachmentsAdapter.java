/*
 * Shows AttachedFile items in a RecyclerView with one of two row layouts per item. getItemViewType
 * marks an attachment as an image when it reports itself as one or has a non-empty path, and as a
 * plain file otherwise. It returns the enum ordinal, and onCreateViewHolder and onBindViewHolder
 * turn that ordinal back into the enum. The removable flag is fixed at construction and given to
 * each photo holder when it is created. The three listeners are handed to a holder each time it
 * binds.
 */
package ru.velrefen.adapters.lists;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.view_holders.AttachedFileViewHolder;
import ru.velrefen.view_holders.AttachedPhotoViewHolder;

public class AttachmentsAdapter extends MainAdapter {

    private boolean removableAttachment;
    private AttachedFileViewHolder.OnClickListener onFileClickListener;
    private AttachedPhotoViewHolder.OnClickListener onImageClickListener;
    private AttachedPhotoViewHolder.OnRemoveClickListener onImageRemoveClickListener;

    public AttachmentsAdapter(LayoutInflater inflater, boolean removableAttachment) {
        super(inflater);

        this.removableAttachment = removableAttachment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is an ordinal from getItemViewType, so 0 means IMAGE and 1 means FILE.
        FieldTypes type = FieldTypes.values()[viewType];
        RecyclerView.ViewHolder viewHolder = null;

        switch (type) {
            case IMAGE:
                // attachToRoot is false because RecyclerView adds the row itself; the removable
                // flag is set on the holder once here, not on each bind.
                viewHolder = new AttachedPhotoViewHolder(getInflater().inflate(R.layout.relative_image_container, parent, false));
                ((AttachedPhotoViewHolder) viewHolder).setRemovableAttachment(removableAttachment);

                break;
            case FILE:
                viewHolder = new AttachedFileViewHolder(getInflater().inflate(R.layout.item_file_attachment, parent, false));

                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = getItems().get(position);
        // Derives the type from the same item rather than reading it from the holder, so each cast
        // below matches the holder onCreateViewHolder built for this view type.
        FieldTypes type = FieldTypes.values()[getItemViewType(position)];

        switch (type) {
            case IMAGE:
                ((AttachedPhotoViewHolder) holder).bind((AttachedFile) item, onImageClickListener, onImageRemoveClickListener);

                break;
            case FILE:
                ((AttachedFileViewHolder) holder).bind((AttachedFile) item, onFileClickListener);

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);

        if (item instanceof AttachedFile) {
            AttachedFile field = (AttachedFile) item;
            // Example: an item with isImage false but a non-empty path still counts as IMAGE; only
            // an item with neither goes to FILE.
            if (field.isImage() || !TextUtils.isEmpty(field.getPath())) {
                return FieldTypes.IMAGE.ordinal();
            } else {
                return FieldTypes.FILE.ordinal();
            }
        }

        // Every item must be an AttachedFile. Any other item gets -1 here, and indexing
        // FieldTypes.values() with -1 throws ArrayIndexOutOfBoundsException.
        return -1;
    }

    /**
     * The ordinals serve as the view-type ints, so IMAGE is 0 and FILE is 1 on both the create and
     * the bind side.
     */
    private enum FieldTypes {
        IMAGE,
        FILE
    }

    public void setOnFileClickListener(AttachedFileViewHolder.OnClickListener onFileClickListener) {
        this.onFileClickListener = onFileClickListener;
    }

    public void setOnImageRemoveClickListener(AttachedPhotoViewHolder.OnRemoveClickListener onImageRemoveClickListener) {
        this.onImageRemoveClickListener = onImageRemoveClickListener;
    }

    public void setOnImageClickListener(AttachedPhotoViewHolder.OnClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }
}
