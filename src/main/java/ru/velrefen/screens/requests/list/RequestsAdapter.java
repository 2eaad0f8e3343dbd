/*
 * Adapts the base list adapter to show requests with a single row type. Every position creates and
 * binds a RequestItemViewHolder, casting the stored item to Request and passing the row position
 * so that rows alternate shading.
 */
package ru.velrefen.screens.requests.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.Request;

public class RequestsAdapter extends MainAdapter {
    private RequestItemViewHolder.OnActualRequestClickListener onRequestClickListener;

    public RequestsAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RequestItemViewHolder(getInflater(), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Items must be Request objects; anything else fails this cast.
        Request item = (Request) getItems().get(position);
        ((RequestItemViewHolder)holder).bind(item, position, onRequestClickListener);
    }

    /**
     * Set this before binding, because rows already bound keep the listener they captured.
     */
    public void setOnRequestClickListener(RequestItemViewHolder.OnActualRequestClickListener onRequestClickListener) {
        this.onRequestClickListener = onRequestClickListener;
    }
}
