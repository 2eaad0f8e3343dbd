package ru.velrefen.adapters.adapter_items;

/**
 * Header row of the QR payments list (scan and hand-input buttons); it carries no data.
 */
public class QrHeader {
}
