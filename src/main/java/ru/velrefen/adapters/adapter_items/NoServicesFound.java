package ru.velrefen.adapters.adapter_items;

/**
 * Row shown when a services search found nothing; it carries no data.
 */
public class NoServicesFound {
}
