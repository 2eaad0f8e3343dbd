/*
 * Wraps an existing widget view with two actions, scan and manual entry, and forwards their clicks
 * to a listener. Callers can also show or hide the whole widget.
 */
package ru.velrefen.view_holders;

import android.view.View;

import ru.velrefen.R;

@SuppressWarnings("WeakerAccess,unused")
public class VerificationWidgetViewHolder {
    private View itemView;
    private View qrButton;
    private View manualButton;

    public VerificationWidgetViewHolder(View itemView) {
        this.itemView = itemView;

        qrButton = itemView.findViewById(R.id.qr_button);
        manualButton = itemView.findViewById(R.id.qr_hand_input_link);
    }

    /**
     * Each bind replaces both click handlers. A null listener leaves the buttons clickable, but
     * clicks have no effect.
     */
    public void bind(VerificationWidgetListener listener) {
        qrButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onScanClicked();
            }
        });
        manualButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onManualClicked();
            }
        });
    }

    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE removes the widget from layout instead of leaving blank space.
     */
    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    public interface VerificationWidgetListener {
        void onScanClicked();

        void onManualClicked();
    }
}
