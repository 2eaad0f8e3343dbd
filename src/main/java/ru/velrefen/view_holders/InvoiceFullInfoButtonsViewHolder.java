/*
 * Shows an invoice's sum and a pay control in a list row. bind formats the sum with the "0.00"
 * pattern, hides the pay views unless the invoice can be paid, and forwards pay clicks to an
 * optional listener.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.Invoice;

public class InvoiceFullInfoButtonsViewHolder extends SelfInflatingViewHolder {

    private TextView mInvoiceSumValue;
    private View mPayButton;
    private View mPayButtonTexts;

    public InvoiceFullInfoButtonsViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_invoice_full_info_buttons, layoutInflater, parent);

        mInvoiceSumValue = itemView.findViewById(R.id.pay_button_value);
        mPayButton = itemView.findViewById(R.id.month_receipt);
        mPayButtonTexts = itemView.findViewById(R.id.pay_button_text_container);
    }

    public void bind(Invoice invoice, OnPayClickListener onPayClickListener) {
        mInvoiceSumValue.setText(StringsHelper.getFormattedPrice(invoice.getSum(), "0.00", true));

        // The button and its text container both follow canPay, so they are always shown or hidden
        // together.
        mPayButton.setVisibility(invoice.canPay() ? View.VISIBLE : View.GONE);
        mPayButtonTexts.setVisibility(invoice.canPay() ? View.VISIBLE : View.GONE);
        // The invoice is captured on each bind, so a recycled row reports the invoice from its
        // latest bind; a null listener makes the click do nothing.
        mPayButton.setOnClickListener(v -> {
            if (onPayClickListener != null) {
                onPayClickListener.onPayClicked(invoice);
            }
        });
    }

    public interface OnPayClickListener {
        void onPayClicked(Invoice invoice);
    }

}
