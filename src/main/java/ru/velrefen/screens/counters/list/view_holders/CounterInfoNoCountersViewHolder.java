/*
 * Holder for the empty-list row; it picks the message from the homeless flag and the selected type
 * filter.
 */
package ru.velrefen.screens.counters.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.velrefen.R;
import ru.velrefen.repository.models.CounterTypeSelector;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

class CounterInfoNoCountersViewHolder extends SelfInflatingViewHolder {

    private TextView emptyTextView;

    CounterInfoNoCountersViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(R.layout.item_no_counters, inflater, parent);
        // The text view is looked up once here and reused on every bind.
        emptyTextView = itemView.findViewById(R.id.empty_screen_text);
    }

    /**
     * The homeless case wins over the filter. Otherwise ALL gets the general message and any
     * single type gets the by-type one; text is set in each case, so recycled rows never keep old
     * text.
     */
    public void bind(CounterTypeSelector type, boolean isHomeless) {
        if (isHomeless) emptyTextView.setText(R.string.counter_screen_no_counters_homeless);
        else if (type == CounterTypeSelector.ALL)
            emptyTextView.setText(R.string.counter_screen_no_counters);
        else emptyTextView.setText(R.string.counter_screen_no_counters_by_type);
    }
}
