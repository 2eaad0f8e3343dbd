/*
 * Declares a class with no fields or methods; its instances carry no data.
 */
package ru.velrefen.adapters.adapter_items;

public class CounterInfoHeader {
}
