/*
 * A single-type list adapter: every position gets a FlatTypeViewHolder, and each bind casts the
 * item at that position to RoomType and passes the adapter's current click listener down.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.RoomType;

public class FlatTypesAdapter extends MainAdapter {

    private FlatTypeViewHolder.OnFlatTypeClickListener onFlatTypeClickListener;

    public FlatTypesAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FlatTypeViewHolder(getInflater(), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object entity = getItems().get(position);
        FlatTypeViewHolder viewHolder = (FlatTypeViewHolder) holder;
        // An item that is not a RoomType throws ClassCastException at this cast.
        viewHolder.bind((RoomType) entity, onFlatTypeClickListener);
    }

    /**
     * The listener is read only at bind time, so rows bound before this call keep the old listener
     * until they are bound again.
     */
    public void setOnFlatTypeClickListener(FlatTypeViewHolder.OnFlatTypeClickListener onFlatTypeClickListener) {
        this.onFlatTypeClickListener = onFlatTypeClickListener;
    }
}
