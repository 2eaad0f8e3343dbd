/*
 * Shows the rate-app button row. It carries no data, so bind only attaches a click handler that
 * calls onRateAppClicked when a listener was given.
 */
package ru.velrefen.screens.dashboard.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.velrefen.R;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class RateAppViewHolder extends SelfInflatingViewHolder {
    RateAppViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_rate_app_button, inflater, parent);
    }

    public void bind(OnRateClickListener onRateClickListener) {
        // Replaced on every bind, so the listener most recently passed in by the adapter is the
        // one called.
        itemView.setOnClickListener(v -> {
            if (onRateClickListener != null) {
                onRateClickListener.onRateAppClicked();
            }
        });
    }

    public interface OnRateClickListener {
        void onRateAppClicked();
    }
}
