package ru.velrefen.adapters.adapter_items;

/**
 * "Powered by" row at the bottom of the dashboard; it carries no data.
 */
public class Powered {
}
