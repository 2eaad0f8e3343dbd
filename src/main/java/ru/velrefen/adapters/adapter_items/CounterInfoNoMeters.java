/*
 * Holds the CounterTypeSelector given at construction and returns it through getType; nothing
 * replaces it afterwards.
 */
package ru.velrefen.adapters.adapter_items;

import ru.velrefen.repository.models.CounterTypeSelector;

public class CounterInfoNoMeters {
    private CounterTypeSelector mType;

    public CounterInfoNoMeters(CounterTypeSelector type) {
        mType = type;
    }

    public CounterTypeSelector getType() {
        return mType;
    }
}
