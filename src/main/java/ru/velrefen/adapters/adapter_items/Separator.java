package ru.velrefen.adapters.adapter_items;

/**
 * Separator row between groups of meters; it carries no data.
 */
public class Separator {
}
