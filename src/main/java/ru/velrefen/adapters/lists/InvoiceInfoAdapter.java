/*
 * Lays out an invoice's details as a RecyclerView list of mixed items: the Invoice itself, a
 * buttons row, a details header and Service rows. getItemViewType maps each item's class to an int
 * constant, and any class it does not match falls through to INVOICE_BUTTONS. onCreateViewHolder
 * builds the matching holder, and onBindViewHolder casts the item back using the same int. The
 * configuration item given at construction and the two listeners are handed to holders at bind
 * time.
 */
package ru.velrefen.adapters.lists;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.adapter_items.InvoiceButtons;
import ru.velrefen.adapters.adapter_items.InvoiceDetailsHeader;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.Service;
import ru.velrefen.view_holders.InvoiceDetailsHeaderViewHolder;
import ru.velrefen.view_holders.InvoiceFullInfoButtonsViewHolder;
import ru.velrefen.view_holders.InvoiceFullInfoViewHolder;
import ru.velrefen.view_holders.InvoiceServiceViewHolder;

public class InvoiceInfoAdapter extends MainAdapter {

    private static final int INVOICE_INFO = 0;
    private static final int INVOICE_BUTTONS = 1;
    /**
     * No constant uses the value 2; the values only have to be distinct from one another.
     */
    private static final int DETAILS_HEADER = 3;
    private static final int SERVICE = 4;

    private ConfigurationItem configurationItem;
    private InvoiceFullInfoViewHolder.OnAttachmentClickListener onAttachmentClickListener;
    private InvoiceFullInfoButtonsViewHolder.OnPayClickListener onPayClickListener;

    public InvoiceInfoAdapter(LayoutInflater inflater, ConfigurationItem configurationItem) {
        super(inflater);

        this.configurationItem = configurationItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        switch (viewType) {
            case INVOICE_INFO:
                vh = new InvoiceFullInfoViewHolder(getInflater(), parent);
                break;
            case INVOICE_BUTTONS:
                vh = new InvoiceFullInfoButtonsViewHolder(getInflater(), parent);
                break;
            case DETAILS_HEADER:
                vh = new InvoiceDetailsHeaderViewHolder(getInflater(), parent);
                break;
            case SERVICE:
                vh = new InvoiceServiceViewHolder(getInflater(), parent);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = getItems().get(position);

        // The type is derived again from the item, so each cast matches the holder built for it.
        // DETAILS_HEADER has no case here, so header holders are created but never receive an
        // item.
        switch (getItemViewType(position)) {
            case INVOICE_INFO:
                ((InvoiceFullInfoViewHolder) holder).bind((Invoice) item, configurationItem, onAttachmentClickListener);

                break;
            // Any item that is not an Invoice, Service or InvoiceDetailsHeader lands here and is
            // cast to InvoiceButtons. That makes InvoiceButtons the only other class the list may
            // hold.
            case INVOICE_BUTTONS:
                ((InvoiceFullInfoButtonsViewHolder) holder).bind(((InvoiceButtons) item).getInvoice(), onPayClickListener);

                break;
            case SERVICE:
                ((InvoiceServiceViewHolder) holder).bind((Service) item);

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);

        if (item instanceof Invoice) {
            return INVOICE_INFO;
        } else if (item instanceof Service) {
            return SERVICE;
        } else if (item instanceof InvoiceDetailsHeader) {
            return DETAILS_HEADER;
        } else {
            // Fallback branch: an InvoiceButtons item ends up here, and so would any other
            // unmatched class.
            return INVOICE_BUTTONS;
        }
    }

    public void setOnPayClickListener(InvoiceFullInfoButtonsViewHolder.OnPayClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }

    public void setOnAttachmentClickListener(InvoiceFullInfoViewHolder.OnAttachmentClickListener onAttachmentClickListener) {
        this.onAttachmentClickListener = onAttachmentClickListener;
    }
}
