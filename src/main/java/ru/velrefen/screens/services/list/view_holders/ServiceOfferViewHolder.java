/*
 * Shows a single offer button and, when a listener is given, makes it report the bound string on
 * click.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.velrefen.R;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class ServiceOfferViewHolder extends SelfInflatingViewHolder {
    private View serviceOfferButton;

    public ServiceOfferViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_service_offer_button, inflater, parent);
        // Clicks are taken by this inner view, not by the whole row.
        serviceOfferButton = itemView.findViewById(R.id.service_offer_button);
    }

    public void bind(String entity, OnServiceOfferClickListener onServiceOfferClickListener) {
        // With a null listener no handler is attached by this call, so the button keeps whatever
        // handler it had before.
        if (onServiceOfferClickListener != null) {
            serviceOfferButton.setOnClickListener(v -> onServiceOfferClickListener.onServiceOfferClicked(entity));
        }
    }

    public interface OnServiceOfferClickListener {
        void onServiceOfferClicked(String s);
    }
}
