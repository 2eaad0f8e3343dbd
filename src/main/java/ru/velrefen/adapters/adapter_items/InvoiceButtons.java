package ru.velrefen.adapters.adapter_items;

import ru.velrefen.repository.models.Invoice;

/**
 * Row with the pay and reject buttons of an invoice; it keeps the whole Invoice.
 */
public class InvoiceButtons {

    private Invoice invoice;

    public InvoiceButtons(Invoice invoice) {
        this.invoice = invoice;
    }

    public Invoice getInvoice() {
        return invoice;
    }
}
