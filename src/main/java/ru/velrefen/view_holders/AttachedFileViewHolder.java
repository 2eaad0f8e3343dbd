/*
 * Recycler row for a non-image attachment: it shows the file name and reports taps on the icon
 * view to an optional listener.
 */
package ru.velrefen.view_holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.repository.models.AttachedFile;

public class AttachedFileViewHolder extends RecyclerView.ViewHolder {

    private View imageView;
    private TextView fileName;

    public AttachedFileViewHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.image_view);
        fileName = itemView.findViewById(R.id.file_name);
    }

    public void bind(AttachedFile attachedFile, OnClickListener listener) {
        fileName.setText(attachedFile.getName());
        // The click handler is replaced on each bind so a recycled row reports the file it now
        // shows; a null listener makes taps do nothing.
        imageView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onAttachmentClick(attachedFile);
            }
        });
    }

    public interface OnClickListener {
        void onAttachmentClick(AttachedFile attachedFile);
    }
}
