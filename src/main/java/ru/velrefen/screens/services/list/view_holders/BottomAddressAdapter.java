/*
 * Binds ConfigurationItem entries to BottomAddressViewHolder rows. The items must all be
 * ConfigurationItem, since onBindViewHolder casts each one unconditionally.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.ConfigurationItem;

public class BottomAddressAdapter extends MainAdapter {

    private BottomAddressViewHolder.OnItemClickListener mOnItemClickListener;

    public BottomAddressAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        return new BottomAddressViewHolder(getInflater(), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        BottomAddressViewHolder addressViewHolder = (BottomAddressViewHolder) holder;
        ConfigurationItem item = (ConfigurationItem) getItems().get(position);
        // Passes the current listener on each bind, so rows bound before setOnItemClickListener
        // keep the listener they had then.
        addressViewHolder.bind(item, mOnItemClickListener);
    }

    public void setOnItemClickListener(BottomAddressViewHolder.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
