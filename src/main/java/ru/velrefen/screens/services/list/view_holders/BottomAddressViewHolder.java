/*
 * Shows an address item as its name over its location, with the city removed by StringsHelper.
 * Taps on the whole row are reported to a listener passed at bind time.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class BottomAddressViewHolder extends SelfInflatingViewHolder {

    private final TextView labelView;
    private final TextView subLabelView;

    BottomAddressViewHolder(LayoutInflater inflater,
                                   ViewGroup container) {
        super(R.layout.item_bottom_address, inflater, container);

        labelView = itemView.findViewById(R.id.label);
        subLabelView = itemView.findViewById(R.id.sub_label);
    }

    public void bind(ConfigurationItem item, OnItemClickListener onItemClickListener) {
        labelView.setText(item.getName());
        // Expects item.getAddress() to be present, since its location is read without a check.
        subLabelView.setText(StringsHelper.getAddressWithoutCity(item.getAddress().getLocation()));

        // The whole row is clickable; with a null listener, a tap does nothing.
        itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(item);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClicked(ConfigurationItem item);
    }
}
