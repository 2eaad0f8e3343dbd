/*
 * Binds list items of any type to DropDownViewHolder rows, passing each item as an Object so the
 * holder decides how to display it. The click listener is handed over on every bind.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.lists.MainAdapter;

public class DropDownAdapter extends MainAdapter {

    private DropDownViewHolder.OnItemClickListener mOnItemClickListener;

    public DropDownAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        return new DropDownViewHolder(getInflater(), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        DropDownViewHolder viewHolder = (DropDownViewHolder) holder;
        Object item = getItems().get(position);
        // Passes the item without a cast, so this adapter works with any item type the holder can
        // display, for example the ConfigurationItem entries offered as addresses.
        viewHolder.bind(item, mOnItemClickListener);
    }

    public void setOnItemClickListener(DropDownViewHolder.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
