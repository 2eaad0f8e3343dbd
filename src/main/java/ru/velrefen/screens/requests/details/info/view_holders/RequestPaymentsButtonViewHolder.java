/*
 * Shows a pay button with the amount still owed on a request. bind sums the unpaid invoices and
 * shows the total in the alert color when it is above zero; otherwise it blanks the label and
 * value. A tap hands the request to the listener.
 */
package ru.velrefen.screens.requests.details.info.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.RequestPayments;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.Request;

public class RequestPaymentsButtonViewHolder extends RecyclerView.ViewHolder {
    private Button mPayButton;
    private TextView mPaymentsLabel;
    private TextView mPaymentsValue;

    RequestPaymentsButtonViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The view is built by a static method because an instance method cannot be called before
        // super.
        super(createView(inflater, parent));

        mPayButton = itemView.findViewById(R.id.request_payment);
        mPaymentsLabel = itemView.findViewById(R.id.payments_label);
        mPaymentsValue = itemView.findViewById(R.id.payments_total);
    }

    public void bind(RequestPayments requestPayments, OnRequestPayClickListener listener) {
        float paymentsTotal = 0f;
        // Only unpaid invoices count: with 100 paid and 250.5 and 49.5 unpaid, the total is 300,
        // shown as 300.00.
        for (Invoice invoice : requestPayments.getRequest().getInvoices()) {
            if (!invoice.isPaid()) {
                paymentsTotal += invoice.getSum();
            }
        }

        mPayButton.setText(R.string.request_payments_button_label);
        // When nothing is unpaid, the label and value are cleared.
        if (paymentsTotal > 0f) {
            mPaymentsLabel.setText(mPaymentsLabel.getContext().getString(R.string.payments_waiting_paid));
            mPaymentsValue.setText(StringsHelper.getFormattedPrice(paymentsTotal, "0.00", true));
            // The color is set only here; in the other branch the text is empty, so its color does
            // not show.
            mPaymentsValue.setTextColor(ContextCompat.getColor(App.getContext(), R.color.statuses_alert));
        } else {
            mPaymentsLabel.setText("");
            mPaymentsValue.setText("");
        }

        // The listener is captured on each bind, so a rebind replaces it; a null listener makes
        // the tap do nothing.
        mPayButton.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onRequestShowPaymentsClicked(requestPayments.getRequest());
            }
        });
    }

    public static View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_request_payments_button, parent, false);
    }

    public interface OnRequestPayClickListener {
        void onRequestShowPaymentsClicked(Request request);
    }
}
