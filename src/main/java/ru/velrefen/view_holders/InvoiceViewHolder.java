/*
 * Binds an invoice summary row: the bill number prefixed by the number-sign string, the sum,
 * period, status text and colour, the address and a pay button. The whole row and the pay button
 * report to the same optional listener through different callbacks. Because the button consumes
 * its own click, a tap on it triggers onPayButtonClicked rather than onInvoiceClicked.
 */
package ru.velrefen.view_holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Invoice;

public class InvoiceViewHolder extends SelfInflatingViewHolder {

    private TextView number;
    private TextView status;
    private TextView date;
    private TextView price;
    private TextView address;
    private Button payButton;

    public InvoiceViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_invoice, layoutInflater, parent);

        number = itemView.findViewById(R.id.invoice_number);
        status = itemView.findViewById(R.id.invoice_status);
        date = itemView.findViewById(R.id.invoice_period);
        price = itemView.findViewById(R.id.price);
        address = itemView.findViewById(ru.velrefen.smartrsk.android.R.id.address);
        payButton = itemView.findViewById(R.id.invoice_payment);
    }

    public void bind(Invoice invoice, ConfigurationItem configurationItem, int position, OnInvoiceClickListener onInvoiceClickListener) {
        Context context = itemView.getContext();
        // Sign and bill number are joined with no separator; for example, a sign S and bill number
        // 42 give S42.
        number.setText(String.format("%s%s", context.getString(R.string.number_sign), invoice.getBillNumber()));
        price.setText(StringsHelper.getFormattedPrice(invoice.getSum(), "0.00", true));
        date.setText(invoice.getPeriodStr());
        status.setText(invoice.getStatusStr());
        status.setTextColor(invoice.getStatusColor());
        // The address falls back from the invoice location to the configuration item. Unlike the
        // full info row, it is cleared to null when neither exists, so a recycled row never keeps
        // an old address.
        if (!TextUtils.isEmpty(invoice.getItemLocation())) {
            address.setText(invoice.getItemLocation());
        } else if (configurationItem != null) {
            address.setText(StringsHelper.getAddressWithoutCity(configurationItem.getAddress().getLocation()));
        } else {
            address.setText(null);
        }

        // The period view is hidden when there is no created date, even though its text comes from
        // getPeriodStr.
        date.setVisibility(invoice.getCreatedDateObject() == null ? View.GONE : View.VISIBLE);
        payButton.setVisibility(invoice.canPay() ? View.VISIBLE : View.GONE);

        itemView.setOnClickListener(v -> {
            if (onInvoiceClickListener != null) {
                onInvoiceClickListener.onInvoiceClicked(invoice);
            }
        });

        payButton.setOnClickListener(v -> {
            if (onInvoiceClickListener != null) {
                onInvoiceClickListener.onPayButtonClicked(invoice);
            }
        });
    }

    public interface OnInvoiceClickListener {
        void onInvoiceClicked(Invoice invoice);

        void onPayButtonClicked(Invoice invoice);
    }

}
