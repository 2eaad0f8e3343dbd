/*
 * Shows a receipt's month and year and lets both its icon and its link open the receipt through
 * one optional listener.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.repository.models.PersonalAccountReceipt;

public class ReceiptViewHolder extends SelfInflatingViewHolder {

    private TextView monthReceipt;
    private View receiptIcon;
    private View receiptLink;

    public ReceiptViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_receipt, layoutInflater, parent);

        monthReceipt = itemView.findViewById(R.id.month_receipt);
        receiptIcon = itemView.findViewById(R.id.receipt_icon);
        receiptLink = itemView.findViewById(R.id.receipt_link);
    }

    public void bind(PersonalAccountReceipt receipt, OnActionListener onActionListener) {
        // The label is receipt.getReceiptDate formatted by DatesHelper.getFormattedMonthWithYear,
        // the same format the month holders use.
        monthReceipt.setText(DatesHelper.getFormattedMonthWithYear(receipt.getReceiptDate()));

        // Icon and link have identical handlers that capture this bind's receipt, so a recycled
        // row reports the receipt bound last; with no listener, taps are ignored.
        receiptIcon.setOnClickListener(v -> {
            if (onActionListener != null) {
                onActionListener.onReceiptClickListener(receipt);
            }
        });
        receiptLink.setOnClickListener(v -> {
            if (onActionListener != null) {
                onActionListener.onReceiptClickListener(receipt);
            }
        });
    }

    public interface OnActionListener {
        void onReceiptClickListener(PersonalAccountReceipt receipt);
    }

}
