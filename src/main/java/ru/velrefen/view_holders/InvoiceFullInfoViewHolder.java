/*
 * Fills an invoice detail row with its period, service name and address, and routes taps on the
 * attachment icon or link to an optional listener. bind takes the service name from the payment
 * ticket basis first, then from the payment service basis. It takes the address from the invoice's
 * item location, falling back to the configuration item's address with the city removed.
 */
package ru.velrefen.view_holders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.Attachment;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Invoice;

public class InvoiceFullInfoViewHolder extends SelfInflatingViewHolder {

    private TextView mInvoiceDate;
    private View mAttachmentIcon;
    private TextView mAttachmentLink;
    private TextView mServiceName;
    private TextView mAddress;

    public InvoiceFullInfoViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_invoice_full_info, layoutInflater, parent);

        mInvoiceDate = itemView.findViewById(R.id.invoice_date);
        mAttachmentIcon = itemView.findViewById(R.id.receipt_icon);
        mAttachmentLink = itemView.findViewById(R.id.attachment);
        mServiceName = itemView.findViewById(R.id.service_name);
        // The address id comes from ru.velrefen.smartrsk.android.R, unlike the other ids here,
        // which use ru.velrefen.R.
        mAddress = itemView.findViewById(ru.velrefen.smartrsk.android.R.id.address);
    }

    public void bind(Invoice invoice, ConfigurationItem configurationItem, OnAttachmentClickListener onAttachmentClickListener) {
        mInvoiceDate.setText(invoice.getPeriodStr());

        if (invoice.getPaymentTicketBasis() != null) {
            mServiceName.setText(invoice.getPaymentTicketBasis().getSubject());
        } else if (invoice.getPaymentServiceBasis() != null) {
            mServiceName.setText(invoice.getPaymentServiceBasis().getName());
        }

        // TextUtils.isEmpty treats both a null and an empty location as absent, so either one
        // falls back to the configuration item.
        if (!TextUtils.isEmpty(invoice.getItemLocation())) {
            mAddress.setText(invoice.getItemLocation());
        } else if (configurationItem != null) {
            mAddress.setText(StringsHelper.getAddressWithoutCity(configurationItem.getAddress().getLocation()));
        }

        // The attachment is read from the invoice when the click happens, not at bind time. Icon
        // and link make the same call, and a null listener ignores the click.
        mAttachmentIcon.setOnClickListener(v -> {
            if (onAttachmentClickListener != null) {
                onAttachmentClickListener.onAttachmentClicked(invoice.getAttachment());
            }
        });
        mAttachmentLink.setOnClickListener(v -> {
            if (onAttachmentClickListener != null) {
                onAttachmentClickListener.onAttachmentClicked(invoice.getAttachment());
            }
        });
    }

    public interface OnAttachmentClickListener {
        void onAttachmentClicked(Attachment attachment);
    }

}
