/*
 * Holder for the static info header row of the counters list; it inflates its own layout and has
 * no bind step, so it never changes per position.
 */
package ru.velrefen.screens.counters.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.velrefen.R;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

class CounterInfoHeaderViewHolder extends SelfInflatingViewHolder {


    CounterInfoHeaderViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(R.layout.item_counter_info_header, inflater, parent);
    }
}
