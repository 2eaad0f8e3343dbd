/*
 * Shows an empty-state message for payments, choosing the text by payment type.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.repository.models.PaymentInfo;

public class NoAccountPaymentsViewHolder extends SelfInflatingViewHolder {

    private TextView text;

    public NoAccountPaymentsViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_no_account_payments, layoutInflater, parent);
        text = itemView.findViewById(R.id.empty_screen_text);
    }

    public void bind(PaymentInfo.Type type) {
        // Only UTILITIES and REPAIR set a message; any other type leaves the text as it was, and a
        // null type makes the switch throw NullPointerException.
        switch (type) {
            case UTILITIES:
                text.setText(R.string.utilities_payments_empty_message);
                break;
            case REPAIR:
                text.setText(R.string.repair_payments_empty_message);
                break;
        }
    }

}
