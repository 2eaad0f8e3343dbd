/*
 * Names each choice in the meter type filter and maps it to the Counter.CounterType values it
 * covers: ALL lists all five types, and WATER joins HOT and COLD. Each constant carries a string
 * resource for its label through NamedType.
 */
package ru.velrefen.repository.models;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;

public enum CounterTypeSelector implements NamedType {

    /**
     * Each list is an anonymous ArrayList subclass filled in an instance initializer, built once
     * with its constant.
     */
    ALL(R.string.counter_screen_counter_type_all, new ArrayList<Counter.CounterType>() {{
        add(Counter.CounterType.HOT);
        add(Counter.CounterType.COLD);
        add(Counter.CounterType.ELECTRICITY);
        add(Counter.CounterType.HEAT);
        add(Counter.CounterType.GAS);
    }}),
    WATER(R.string.counter_screen_counter_type_water, new ArrayList<Counter.CounterType>() {{
        add(Counter.CounterType.HOT);
        add(Counter.CounterType.COLD);
    }}),
    ELECTRICITY(R.string.counter_screen_counter_type_el, new ArrayList<Counter.CounterType>() {{
        add(Counter.CounterType.ELECTRICITY);
    }}),
    HEAT(R.string.counter_screen_counter_type_heat, new ArrayList<Counter.CounterType>() {{
        add(Counter.CounterType.HEAT);
    }}),
    GAS(R.string.counter_screen_counter_type_gas, new ArrayList<Counter.CounterType>() {{
        add(Counter.CounterType.GAS);
    }});

    @StringRes
    private int nameRes;
    private List<Counter.CounterType> mCounterTypes;

    CounterTypeSelector(@StringRes int nameRes, List<Counter.CounterType> counterTypes) {
        mCounterTypes = counterTypes;
        this.nameRes = nameRes;
    }

    @Override
    @StringRes
    public int getNameRes() {
        return nameRes;
    }

    /**
     * Returns the constant's own mutable list, so a caller that adds or removes entries changes
     * the filter for every later user.
     */
    public List<Counter.CounterType> getCounterTypes() {
        return mCounterTypes;
    }
}
