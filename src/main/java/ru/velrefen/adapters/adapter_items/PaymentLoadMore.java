package ru.velrefen.adapters.adapter_items;

/**
 * Row under the last QR payments that opens the full payments list; it carries no data.
 */
public class PaymentLoadMore {
}
