/*
 * Holds the currently selected CounterTypeSelector together with the selectors available to choose
 * from. Both are set once in the constructor and only read afterwards; the list is the same
 * reference the caller passed.
 */
package ru.velrefen.adapters.adapter_items;

import java.util.List;

import ru.velrefen.repository.models.CounterTypeSelector;

public class TypeSelectorData {

    private CounterTypeSelector typeFilterSelected;
    private List<CounterTypeSelector> availableFilters;

    public TypeSelectorData(CounterTypeSelector typeFilterSelected, List<CounterTypeSelector> availableFilters) {
        this.typeFilterSelected = typeFilterSelected;
        this.availableFilters = availableFilters;
    }

    public CounterTypeSelector getTypeFilterSelected() {
        return typeFilterSelected;
    }

    public List<CounterTypeSelector> getAvailableFilters() {
        return availableFilters;
    }

}
