/*
 * Holder for the counter type filter row; it fills a FilterView with the available types and
 * forwards the user's choice to the adapter's listener.
 */
package ru.velrefen.screens.counters.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.repository.models.CounterTypeSelector;
import ru.velrefen.view_holders.SelfInflatingViewHolder;
import ru.velrefen.widgets.FilterView;

class CounterTypeViewHolder extends SelfInflatingViewHolder {

    private FilterView<CounterTypeSelector> filterView;

    CounterTypeViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(R.layout.item_counter_filters, inflater, parent);
        filterView = itemView.findViewById(R.id.filters);
        // The filter starts with every CounterTypeSelector value until bind narrows it to the
        // available types.
        this.filterView.setFilters(Arrays.asList(CounterTypeSelector.values()));
    }

    public void bind(CounterTypeSelector selected,
                     List<CounterTypeSelector> availableTypes,
                     final FilterView.OnTypeSelectedListener<CounterTypeSelector> onTypeSelectedListener) {

        filterView.setFilters(availableTypes);
        // The listener is cleared before setSelected, so any notification from restoring the
        // selection on rebind reaches no listener. The new one is attached only afterwards.
        filterView.setFilterSelectListener(null);
        filterView.setSelected(selected);
        filterView.setFilterSelectListener(type -> {
            if (onTypeSelectedListener != null) onTypeSelectedListener.onTypeSelected(type);
        });
    }
}
