/*
 * Renders an ExtraButton as a single clickable row whose label comes from a string resource, and
 * passes clicks to a listener that takes no arguments.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.ExtraButton;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class ExtraButtonViewHolder extends SelfInflatingViewHolder {
    public ExtraButtonViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_extra_button, inflater, parent);
    }

    public void bind(ExtraButton entity, OnExtraClickListener onExtraClickListener) {
        // The text is set only when the inflated root is itself a TextView; otherwise the layout's
        // own text stays.
        if (itemView instanceof TextView) {
            ((TextView) itemView).setText(entity.getLabelRes());
        }
        // A null listener leaves the row clickable but doing nothing.
        itemView.setOnClickListener(v -> {
            if (onExtraClickListener != null) {
                onExtraClickListener.onExtraServiceClicked();
            }
        });
    }

    public interface OnExtraClickListener {
        void onExtraServiceClicked();
    }
}
