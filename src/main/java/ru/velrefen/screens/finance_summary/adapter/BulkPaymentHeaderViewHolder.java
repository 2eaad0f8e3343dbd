/*
 * Shows one bulk-payment header row in the finance summary list: a title, a formatted balance and
 * a pay button. SummaryAdapter creates it and calls bind with the payment type and status it
 * chose. A tap on the button hands that same type and status back through OnPayClickListener.
 */
package ru.velrefen.screens.finance_summary.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.smartrsk.android.R;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class BulkPaymentHeaderViewHolder extends SelfInflatingViewHolder {

    /**
     * Field initializers run after the superclass constructor, so itemView is already set when
     * these lookups run.
     */
    private TextView header = itemView.findViewById(R.id.header);
    private TextView balance = itemView.findViewById(ru.velrefen.R.id.balance);
    private Button payButton = itemView.findViewById(ru.velrefen.R.id.month_receipt);

    BulkPaymentHeaderViewHolder(LayoutInflater inflater, ViewGroup container) {
        super(ru.velrefen.R.layout.item_summary_bulk_header, inflater, container);
    }

    public void bind(PaymentInfo.Type type, AccountPaymentStatus status, OnPayClickListener listener) {
        balance.setText(StringsHelper.getFormattedPrice(status.getSum(), "0.00", true));
        // Only the three bulk types set the header and button text; any other type leaves the text
        // from an earlier bind of this recycled view.
        switch (type) {
            case BULK_TOTAL_PAYMENT:
                header.setText(ru.velrefen.R.string.summary_screen_total_header);
                payButton.setText(ru.velrefen.R.string.summary_screen_pay_all);
                break;
            case BULK_UTILITIES_PAYMENT:
                header.setText(ru.velrefen.R.string.summary_screen_hcu_header);
                payButton.setText(ru.velrefen.R.string.pay);
                break;
            case BULK_REPAIR_PAYMENT:
                header.setText(ru.velrefen.R.string.summary_screen_repair_header);
                payButton.setText(ru.velrefen.R.string.pay);
                break;
        }
        // The listener is replaced on each bind so that a click reports the type and status of the
        // current row; a null listener makes the click do nothing.
        payButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onPayClickListener(type, status);
            }
        });
    }

    public interface OnPayClickListener {
        void onPayClickListener(PaymentInfo.Type type, AccountPaymentStatus status);
    }
}
