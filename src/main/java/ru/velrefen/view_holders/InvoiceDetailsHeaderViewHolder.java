/*
 * Row holder for the invoice details header; it only inflates R.layout.item_invoice_details_header
 * through SelfInflatingViewHolder and binds no data.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.velrefen.R;

public class InvoiceDetailsHeaderViewHolder extends SelfInflatingViewHolder {

    public InvoiceDetailsHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_invoice_details_header, layoutInflater, parent);
    }

}
