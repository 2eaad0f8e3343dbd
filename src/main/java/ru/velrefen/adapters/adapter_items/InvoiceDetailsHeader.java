package ru.velrefen.adapters.adapter_items;

/**
 * Header row of the invoice details list; it carries no data.
 */
public class InvoiceDetailsHeader {
}
