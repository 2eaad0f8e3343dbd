/*
 * Base for slider cards that show one outstanding amount with a pay button. Subclasses supply the
 * header text and the payment type, and on a tap bind passes the type and the model to the
 * listener.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.smartrsk.android.R;

public abstract class BulkDebtSliderViewHolder extends SelfInflatingViewHolder {

    private TextView header;
    private TextView balance;
    private Button payButton;

    public BulkDebtSliderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(ru.velrefen.R.layout.item_summary_hcu_repair_header, layoutInflater, parent);
        // The header id comes from ru.velrefen.smartrsk.android.R; the other ids and the layout
        // come from ru.velrefen.R.
        header = itemView.findViewById(R.id.header);
        balance = itemView.findViewById(ru.velrefen.R.id.balance);
        payButton = itemView.findViewById(ru.velrefen.R.id.month_receipt);
    }

    /**
     * The header is set on every bind, but the balance and click handler are set only when model
     * is non-null, so a null model leaves whatever a recycled card showed before.
     */
    public void bind(AccountPaymentStatus model, OnPayClickListener listener) {
        header.setText(getLabel());

        if (model != null) {
            balance.setText(StringsHelper.getFormattedPrice(
                    model.getSum(),
                    "0.00",
                    true
            ));

            payButton.setOnClickListener(v -> {
                if (listener != null) {
                    // getPaymentType() is called at tap time, so the listener gets whatever the
                    // subclass returns at that moment.
                    listener.onPayClicked(getPaymentType(), model);
                }
            });
        }
    }

    public abstract PaymentInfo.Type getPaymentType();

    @StringRes
    public abstract int getLabel();

    public interface OnPayClickListener {
        void onPayClicked(PaymentInfo.Type type, AccountPaymentStatus model);
    }
}
