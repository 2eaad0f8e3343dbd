/*
 * Shows one line of text giving the period in which new meter values may be added. The text is
 * built from the from and to values of the MeterIndicationDate that the values adapter binds.
 */
package ru.velrefen.screens.counters.values.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.repository.models.MeterIndicationDate;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class CounterAddValuePeriodViewHolder extends SelfInflatingViewHolder {

    private TextView text;

    CounterAddValuePeriodViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_add_value_period, inflater, parent);
        text = itemView.findViewById(R.id.add_value_period);
    }

    public void bind(MeterIndicationDate meterIndicationDate) {
        // getFrom() is passed as the first format argument and getTo() as the second, so the
        // string resource's placeholders are filled in that order.
        text.setText(App.getContext().getString(R.string.counter_screen_add_values_period, meterIndicationDate.getFrom(), meterIndicationDate.getTo()));
    }
}
