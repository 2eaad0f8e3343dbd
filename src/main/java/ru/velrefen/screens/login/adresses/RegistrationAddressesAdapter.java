/*
 * Binds ConfigurationItem entries from the inherited items list to RegistrationAddressViewHolder
 * rows, all of one view type. Each row gets the click listener set through
 * setOnAddressClickListener.
 */
package ru.velrefen.screens.login.adresses;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.ConfigurationItem;

/**
 * Адаптер списка адресов на экране выбора адреса при регистрации.
 */

public class RegistrationAddressesAdapter extends MainAdapter {
    /// Listener клика по адресу
    private RegistrationAddressViewHolder.OnAddressClickListener mOnAddressClickListener;

    /**
     * Конструктор.
     * @param inflater экземпляр LayoutInflater для раздувания элементов списка.
     */
    RegistrationAddressesAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RegistrationAddressViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // items comes from MainAdapter; the casts assume that only ConfigurationItem objects are
        // added and that only this adapter's holders are bound.
        ConfigurationItem item = (ConfigurationItem) items.get(position);
        RegistrationAddressViewHolder addressViewHolder = (RegistrationAddressViewHolder) holder;
        // The listener is read at bind time, so it must be set before rows are bound; the activity
        // sets it right after construction.
        addressViewHolder.bind(item, mOnAddressClickListener);
    }

    public void setOnAddressClickListener(
            RegistrationAddressViewHolder.OnAddressClickListener onAddressClickListener) {
        this.mOnAddressClickListener = onAddressClickListener;
    }
}
