package ru.velrefen.adapters.adapter_items;

/**
 * Row of the new request form that explains the required-fields mark; it carries no data.
 */
public class RequiredMessage {
}
