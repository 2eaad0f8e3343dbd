/*
 * Shows the item_powered row and forwards taps on its powered_layout view to an optional listener
 * set in bind.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.velrefen.R;

public class PoweredViewHolder extends SelfInflatingViewHolder {

    private View poweredLayout;

    public PoweredViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_powered, layoutInflater, parent);
        poweredLayout = itemView.findViewById(R.id.powered_layout);
    }

    public void bind(OnPoweredClickListener onPoweredClickListener) {
        // Each bind replaces the click handler, so only the latest listener is called; a null
        // listener makes taps do nothing.
        poweredLayout.setOnClickListener(v -> {
            if (onPoweredClickListener != null) {
                onPoweredClickListener.onPoweredClicked();
            }
        });
    }

    public interface OnPoweredClickListener {
        void onPoweredClicked();
    }

}
