/*
 * Static placeholder row, inflated from item_counter_no_values, that the adapter creates for a
 * CounterInfoEmptyValues item; it has no bind step and holds no data.
 */
package ru.velrefen.screens.counters.values.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.velrefen.R;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

class CounterInfoNoValuesViewHolder extends SelfInflatingViewHolder {

    CounterInfoNoValuesViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_counter_no_values, inflater, parent);
    }
}
