/*
 * Header row for a bulk payment. It shows the model's formatted sum, picks the header and button
 * texts by payment type, then forwards button taps with the type and model to the listener.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.repository.models.PaymentInfo;

public class BulkPaymentHeaderViewHolder extends SelfInflatingViewHolder {

    private TextView header;
    private TextView balance;
    private Button payButton;

    public BulkPaymentHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_root_service, layoutInflater, parent);
        header = itemView.findViewById(R.id.edit_button);
        balance = itemView.findViewById(R.id.address_parent);
        payButton = itemView.findViewById(R.id.item_min_count_value);
    }

    public void bind(PaymentInfo.Type type, AccountPaymentStatus model, OnPayClickListener listener) {
        // model is read without a null check, so bind needs a non-null status.
        balance.setText(StringsHelper.getFormattedPrice(
                model.getSum(),
                "0.00",
                true
        ));
        // Only the three bulk types set texts; any other type keeps the texts the row had from an
        // earlier bind.
        switch (type) {
            case BULK_TOTAL_PAYMENT:
                header.setText(R.string.request_subject_req);
                payButton.setText(R.string.request_photo_text);
                break;
            case BULK_UTILITIES_PAYMENT:
                header.setText(R.string.request_kpp_many_date);
                payButton.setText(R.string.mobile_router_context);
                break;
            case BULK_REPAIR_PAYMENT:
                header.setText(R.string.request_solved);
                payButton.setText(R.string.mobile_router_context);
                break;
        }

        // The handler captures this bind's type and model and is replaced on each bind, so a
        // recycled row reports its current data.
        payButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPayClickListener(type, model);
            }
        });
    }

    public interface OnPayClickListener {
        void onPayClickListener(PaymentInfo.Type type, AccountPaymentStatus model);
    }
}
