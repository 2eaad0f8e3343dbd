package ru.velrefen.adapters.adapter_items;

/**
 * Dashboard row that asks the user to rate the app; it carries no data.
 */
public class RateAppData {
}
