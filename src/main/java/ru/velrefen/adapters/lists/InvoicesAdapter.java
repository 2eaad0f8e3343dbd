/*
 * Lists invoices in a RecyclerView mixed with month header rows. getItemViewType returns INVOICE
 * for Invoice items and MONTH for anything else, and onBindViewHolder casts the item by that type.
 * Each invoice row receives the configuration item, its adapter position and the click listener.
 */
package ru.velrefen.adapters.lists;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.adapter_items.Month;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.view_holders.InvoiceViewHolder;
import ru.velrefen.view_holders.MonthViewHolder;

public class InvoicesAdapter extends MainAdapter {

    /**
     * MONTH is public, unlike INVOICE, so code outside this class can compare view types with it.
     */
    public static final int MONTH = 1;
    private static final int INVOICE = 0;

    private ConfigurationItem configurationItem;
    private InvoiceViewHolder.OnInvoiceClickListener onInvoiceClickListener;

    public InvoicesAdapter(LayoutInflater inflater, ConfigurationItem configurationItem) {
        super(inflater);

        this.configurationItem = configurationItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        switch (viewType) {
            case INVOICE:
                vh = new InvoiceViewHolder(getInflater(), parent);
                break;
            case MONTH:
                vh = new MonthViewHolder(getInflater(), parent);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = getItems().get(position);

        switch (getItemViewType(position)) {
            // The position passed is the adapter position at the time of binding.
            case INVOICE:
                ((InvoiceViewHolder) holder).bind((Invoice) item, configurationItem, position, onInvoiceClickListener);

                break;
            case MONTH:
                ((MonthViewHolder) holder).bind(((Month) item).getDate());

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);

        if (item instanceof Invoice) {
            return INVOICE;
        }

        // Any item that is not an Invoice is treated as a month header and must be a Month, or the
        // cast in onBindViewHolder throws ClassCastException.
        return MONTH;
    }

    public void setOnInvoiceClickListener(InvoiceViewHolder.OnInvoiceClickListener onInvoiceClickListener) {
        this.onInvoiceClickListener = onInvoiceClickListener;
    }
}
