/*
 * Lists documents in a RecyclerView using DocumentViewHolder rows. Each row forwards a tap to the
 * click listener set on the adapter. The inflater and the item list come from the MainAdapter base
 * class.
 */
package ru.velrefen.screens.documents.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.Document;

public class DocumentsAdapter extends MainAdapter {

    private DocumentsAdapter.OnFileClickListener mOnFileClickListener;

    public DocumentsAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DocumentViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DocumentViewHolder viewHolder = (DocumentViewHolder) holder;
        // The base item list is cast per element, so every item placed in this adapter must be a
        // Document.
        Document document = (Document) items.get(position);

        // The adapter position is passed through so the holder can pick the alternating row tint.
        viewHolder.bind(document, position, mOnFileClickListener);
    }

    public void setOnFileClickListener(OnFileClickListener onFileClickListener) {
        this.mOnFileClickListener = onFileClickListener;
    }

    public interface OnFileClickListener {
        void onFileClicked(Document document);
    }
}
