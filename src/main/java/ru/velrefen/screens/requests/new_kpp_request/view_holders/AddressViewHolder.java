/*
 * Shows a configuration item's name and its address without the city, in the same "name (address)"
 * form as the drop-down row, but attaches no click handling.
 */
package ru.velrefen.screens.requests.new_kpp_request.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.smartrsk.android.R;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class AddressViewHolder extends SelfInflatingViewHolder {
    private EditText addressInput;

    public AddressViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(ru.velrefen.R.layout.item_address, inflater, parent);
        addressInput = itemView.findViewById(R.id.address);
    }

    /**
     * item and its address must be non-null, because getLocation() is called on the address
     * directly.
     */
    public void bind(ConfigurationItem item) {
        String text = String.format("%s (%s)", item.getName(), StringsHelper.getAddressWithoutCity(item.getAddress().getLocation()));
        addressInput.setText(text);
    }

}
