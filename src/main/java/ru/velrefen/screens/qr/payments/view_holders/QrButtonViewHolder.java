package ru.velrefen.screens.qr.payments.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.velrefen.R;
import ru.velrefen.view_holders.SelfInflatingViewHolder;
import ru.velrefen.view_holders.VerificationWidgetViewHolder;

/**
 * Header row of the QR payments list: a scan button and a manual-entry link, the same pair as the
 * empty QR screen.
 */
public class QrButtonViewHolder extends SelfInflatingViewHolder {

    private VerificationWidgetViewHolder widget;

    public QrButtonViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_qr_button, inflater, parent);
        // The row's layout holds qr_button and qr_hand_input_link, which the widget holder finds.
        widget = new VerificationWidgetViewHolder(itemView);
    }

    public void bind(OnQrButtonClickListener listener) {
        // With a null listener both taps do nothing.
        widget.bind(new VerificationWidgetViewHolder.VerificationWidgetListener() {
            @Override
            public void onScanClicked() {
                if (listener != null) {
                    listener.scanQr();
                }
            }

            @Override
            public void onManualClicked() {
                if (listener != null) {
                    listener.handInput();
                }
            }
        });
    }

    public interface OnQrButtonClickListener {
        void scanQr();

        void handInput();
    }
}
