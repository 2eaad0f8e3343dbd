/*
 * Shows a counter's value in an editable bordered card and decides whether adding a value is
 * allowed. The adapter creates it for CounterComplexInfo items and calls bind with the listener it
 * shares across rows.
 */
package ru.velrefen.screens.counters.values.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.CounterComplexInfo;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.view_holders.SelfInflatingViewHolder;
import ru.velrefen.widgets.CounterEditableValueView;

public class CounterValueCardViewHolder extends SelfInflatingViewHolder {

    private CounterEditableValueView mCounterEditableValueView;

    CounterValueCardViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_counter_value_card, inflater, parent);

        mCounterEditableValueView = itemView.findViewById(R.id.counter_editable_value);
        // The layout is set once at construction, so every later rebind of this recycled holder
        // keeps the bordered card style.
        mCounterEditableValueView.setLayout(R.layout.widget_counter_value_card_bordered);
    }

    public void bind(CounterComplexInfo counterComplexInfo, CounterEditableValueView.OnCounterValueActionListener onCounterValueActionListener) {
        Counter counter = counterComplexInfo.getCounter();

        // Adding is only considered when the settlement period of the counter data falls in the
        // current month.
        boolean isNowMonth = DatesHelper.isNowMonth(counterComplexInfo.getCounterData().getSettlementPeriod());
        boolean addingAbility = isNowMonth && counter.isNewValueRequired();
        // addingAbility || noAddingAbility reduces to isNowMonth, because isNewValueRequired() is
        // either true or false; the flag passed below is therefore correct settings AND a
        // current-month period.
        boolean noAddingAbility = isNowMonth && !counter.isNewValueRequired();

        // The listener is set again on every bind, so a recycled holder never keeps the listener
        // of an earlier row.
        mCounterEditableValueView.setOnCounterValueActionListener(onCounterValueActionListener);
        mCounterEditableValueView.setCounterData(counter, counterComplexInfo.getCounterData(), counterComplexInfo.getMeterIndicationDate(), counter.isCorrectSettingsForAddValue() && (addingAbility || noAddingAbility));
    }
}
