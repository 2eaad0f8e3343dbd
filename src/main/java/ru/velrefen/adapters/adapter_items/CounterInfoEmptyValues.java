package ru.velrefen.adapters.adapter_items;

/**
 * Row of the meter history shown when the meter has no readings yet; it carries no data.
 */
public class CounterInfoEmptyValues {
}
