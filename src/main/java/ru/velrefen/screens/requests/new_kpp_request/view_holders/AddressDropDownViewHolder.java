/*
 * Displays a configuration item as one text line, its name followed by its address in parentheses,
 * and sends taps on either the text field or the drop-down button to the same listener method. The
 * constructor looks up both views once, while bind may run many times as RecyclerView reuses the
 * row, and each call replaces both click handlers.
 */
package ru.velrefen.screens.requests.new_kpp_request.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.smartrsk.android.R;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class AddressDropDownViewHolder extends SelfInflatingViewHolder {

    public interface OnAddressClickListener {
        void onAddressInputClicked();
    }

    private EditText addressInput;
    private View dropDownButton;

    public AddressDropDownViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The layout and drop-down id come from ru.velrefen.R, while the address id at the next
        // line comes from ru.velrefen.smartrsk.android.R.
        super(ru.velrefen.R.layout.item_address_dropdown, inflater, parent);
        addressInput = itemView.findViewById(R.id.address);
        dropDownButton = itemView.findViewById(ru.velrefen.R.id.drop_down_button);
    }

    public void bind(ConfigurationItem item, OnAddressClickListener listener) {
        // Both item and item.getAddress() must be non-null here. For a name "Gate 1" the text
        // reads "Gate 1 (X)", where X is whatever StringsHelper.getAddressWithoutCity returns for
        // the location.
        String text = String.format("%s (%s)", item.getName(), StringsHelper.getAddressWithoutCity(item.getAddress().getLocation()));
        addressInput.setText(text);
        // The null check runs at tap time, so binding with a null listener leaves both views
        // tappable but silent.
        addressInput.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddressInputClicked();
            }
        });
        dropDownButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddressInputClicked();
            }
        });
    }

}
