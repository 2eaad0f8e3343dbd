/*
 * Recycler row that inflates item_address_selector and passes each bind straight to the
 * AddressSelectorView inside it, with the configuration item and the optional click listener
 * unchanged.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.velrefen.R;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.widgets.AddressSelectorView;

public class AddressSelectorViewHolder extends SelfInflatingViewHolder{

    private AddressSelectorView addressSelectorView;

    public AddressSelectorViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_address_selector, layoutInflater, parent);
        // Looked up once here so every bind reuses the same view.
        addressSelectorView = itemView.findViewById(R.id.address_selector);
    }

    public void bind(@NonNull ConfigurationItem configurationItem, @Nullable AddressSelectorView.OnAddressClickListener listener){
        addressSelectorView.bind(configurationItem, listener);
    }

}
