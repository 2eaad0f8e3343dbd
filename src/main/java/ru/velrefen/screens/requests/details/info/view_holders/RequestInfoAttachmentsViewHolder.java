/*
 * Shows a title above a horizontal strip of attached files, drawn by its own AttachmentsAdapter.
 * Whether the strip's photos can be removed is fixed for the holder's lifetime when the adapter is
 * created. Each bind sets the title, hands over the three listeners and the file list, and then
 * redraws the whole strip.
 */
package ru.velrefen.screens.requests.details.info.view_holders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.velrefen.R;
import ru.velrefen.adapters.lists.AttachmentsAdapter;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.view_holders.AttachedFileViewHolder;
import ru.velrefen.view_holders.AttachedPhotoViewHolder;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

/**
 * Titled horizontal strip of a request's attachments: photo tiles and file rows.
 */
class RequestInfoAttachmentsViewHolder extends SelfInflatingViewHolder {
    private TextView title;
    private AttachmentsAdapter attachmentsAdapter;

    /**
     * removableAttachments goes straight into the inner adapter and cannot change later, so
     * callers needing both kinds keep them under separate view types.
     */
    RequestInfoAttachmentsViewHolder(LayoutInflater inflater, ViewGroup parent, boolean removableAttachments) {
        super(R.layout.item_request_info_attachments, inflater, parent);
        title = itemView.findViewById(R.id.field_title);
        RecyclerView list = itemView.findViewById(R.id.attachments_list);
        // A horizontal, non-reversed layout puts the files in list order from left to right.
        list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        // One adapter per holder, refilled on every bind.
        attachmentsAdapter = new AttachmentsAdapter(inflater, removableAttachments);
        list.setAdapter(attachmentsAdapter);
    }

    public void bind(String fieldTitle,
                     List<AttachedFile> files,
                     AttachedPhotoViewHolder.OnClickListener onImageClickListener,
                     AttachedFileViewHolder.OnClickListener onFileClickListener,
                     AttachedPhotoViewHolder.OnRemoveClickListener onImageRemoveClickListener) {
        // A null or empty title hides the title line.
        title.setVisibility(TextUtils.isEmpty(fieldTitle) ? View.GONE : View.VISIBLE);
        title.setText(fieldTitle);
        // The listeners are set before the items and the notify, so every cell bound by that
        // refresh sees the current ones. Any of them may be null.
        attachmentsAdapter.setOnImageClickListener(onImageClickListener);
        attachmentsAdapter.setOnFileClickListener(onFileClickListener);
        attachmentsAdapter.setOnImageRemoveClickListener(onImageRemoveClickListener);
        attachmentsAdapter.setItems(files);
        // A full refresh is used because the whole list is replaced on each bind.
        attachmentsAdapter.notifyDataSetChanged();
    }
}
