/*
 * Shows a horizontal strip of attached photos plus a button for adding another. The constructor
 * creates one AttachmentsAdapter per holder on a horizontal layout manager. bind replaces the
 * adapter's items and remove listener, then shows or hides the strip and the button based on the
 * photo count.
 */
package ru.velrefen.screens.requests.new_request.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.AttachedFilesList;
import ru.velrefen.adapters.lists.AttachmentsAdapter;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.view_holders.AttachedPhotoViewHolder;

public class PhotosLineViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView imagesScroller;
    private ImageView photoButton;

    private AttachmentsAdapter imagesAdapter;

    PhotosLineViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // createView is static because the view must exist before super runs, when no instance
        // method can be called yet.
        super(createView(inflater, parent));
        imagesScroller = itemView.findViewById(R.id.images_scroller);
        imagesScroller.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        imagesAdapter = new AttachmentsAdapter(inflater, true);
        imagesScroller.setAdapter(imagesAdapter);

        photoButton = itemView.findViewById(R.id.photo);
    }

    public void bind(AttachedFilesList attachedFilesList, AttachedPhotoViewHolder.OnRemoveClickListener onRemoveClickListener, OnPhotoClickListener onPhotoClickListener) {
        final List<AttachedFile> images = attachedFilesList.getAttachedFiles();
        imagesAdapter.setOnImageRemoveClickListener(onRemoveClickListener);
        imagesAdapter.setItems(images);
        imagesAdapter.notifyDataSetChanged();

        // An empty list hides the strip entirely rather than leaving an empty row.
        imagesScroller.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);
        // The button disappears at the limit: with a maximum of 5, four photos keep it visible and
        // five hide it.
        photoButton.setVisibility(images.size() >= attachedFilesList.getPhotosMaxCount() ? View.GONE : View.VISIBLE);
        photoButton.setOnClickListener(v -> onPhotoClickListener.onPhotoClicked());
    }

    public static View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_photos_line, parent, false);
    }

    public interface OnPhotoClickListener {
        void onPhotoClicked();
    }
}
