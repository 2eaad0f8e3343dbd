/*
 * Adapter for the counter values screen, backed by the mixed item list from MainAdapter's
 * getItems(). getItemViewType maps each item's class to a FieldTypes ordinal, onCreateViewHolder
 * turns that ordinal back into the matching holder, and onBindViewHolder casts both item and
 * holder by the same type. The two listeners are only stored by their setters and handed to
 * holders at bind time, so a listener set later reaches only rows bound afterwards.
 */
package ru.velrefen.screens.counters.values.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.CounterComplexInfo;
import ru.velrefen.adapters.adapter_items.CounterHeader;
import ru.velrefen.adapters.adapter_items.CounterInfoEmptyValues;
import ru.velrefen.adapters.adapter_items.YearSeparator;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.MeterIndicationDate;
import ru.velrefen.view_holders.YearSeparatorViewHolder;
import ru.velrefen.widgets.CounterEditableValueView;

public class CounterValuesAdapter extends MainAdapter {

    /**
     * View types are the ordinals of these constants; both directions go through ordinal() and
     * values(), so reordering the constants changes the ints but keeps them consistent.
     */
    enum FieldTypes {
        COUNTER, YEAR_SEPARATOR, COUNTER_DATA, NO_VALUES, ADD_VALUES_PERIOD
    }

    private CountersInfoViewHolder.OnEditCounterClickedListener mOnEditCounterClickedListener;
    private CounterEditableValueView.OnCounterValueActionListener onCounterValueActionListener;

    public CounterValuesAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 is the marker getItemViewType returns for an unknown item class and is not an index
        // into values().
        if (viewType != -1) {
            FieldTypes fieldType = FieldTypes.values()[viewType];

            switch (fieldType) {
                case YEAR_SEPARATOR:
                    return new YearSeparatorViewHolder(getInflater(), parent, R.layout.item_year_separator_padded);
                case COUNTER:
                    return CountersInfoViewHolder.getInstance(getInflater(), parent);
                case COUNTER_DATA:
                    return new CounterValueCardViewHolder(getInflater(), parent);
                case NO_VALUES:
                    return new CounterInfoNoValuesViewHolder(getInflater(), parent);
                case ADD_VALUES_PERIOD:
                    return new CounterAddValuePeriodViewHolder(getInflater(), parent);
            }
        }
        // Only -1 reaches this line, since every FieldTypes constant has a case above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItems().get(position);

        // The type is recomputed from the item at this position, so the casts below match the
        // holder that onCreateViewHolder made for the same type.
        FieldTypes fieldType = FieldTypes.values()[getItemViewType(position)];

        // NO_VALUES has no case because its holder shows fixed content and has nothing to bind.
        switch (fieldType) {
            case YEAR_SEPARATOR:
                YearSeparator yearSeparator = (YearSeparator) item;
                ((YearSeparatorViewHolder) holder).bind(yearSeparator.getYear());
                break;
            case COUNTER:
                CounterHeader counterHeader = (CounterHeader) item;
                ((CountersInfoViewHolder) holder).bind(counterHeader.getCounterComplexInfo(), mOnEditCounterClickedListener);
                break;
            case COUNTER_DATA:
                CounterComplexInfo counterComplexInfo = (CounterComplexInfo) item;
                ((CounterValueCardViewHolder) holder).bind(counterComplexInfo, onCounterValueActionListener);
                break;
            case ADD_VALUES_PERIOD:
                MeterIndicationDate meterIndicationDate = (MeterIndicationDate) item;
                ((CounterAddValuePeriodViewHolder) holder).bind(meterIndicationDate);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);

        // Checks run in this order, so an item that is an instance of both CounterInfoEmptyValues
        // and CounterComplexInfo becomes NO_VALUES.
        if (item instanceof CounterHeader) {
            return FieldTypes.COUNTER.ordinal();
        } else if (item instanceof CounterInfoEmptyValues) {
            return FieldTypes.NO_VALUES.ordinal();
        } else if (item instanceof CounterComplexInfo) {
            return FieldTypes.COUNTER_DATA.ordinal();
        } else if (item instanceof YearSeparator) {
            return FieldTypes.YEAR_SEPARATOR.ordinal();
        } else if (item instanceof MeterIndicationDate) {
            return FieldTypes.ADD_VALUES_PERIOD.ordinal();
        }

        // Any other item class yields -1.
        return -1;
    }

    /**
     * Only stored; it is passed to each CountersInfoViewHolder when it is next bound.
     */
    public void setOnEditCounterClickedListener(CountersInfoViewHolder.OnEditCounterClickedListener onEditCounterClickedListener) {
        mOnEditCounterClickedListener = onEditCounterClickedListener;
    }

    /**
     * Only stored; it is passed to each CounterValueCardViewHolder when it is next bound.
     */
    public void setOnCounterValueActionListener(CounterEditableValueView.OnCounterValueActionListener onCounterValueActionListener) {
        this.onCounterValueActionListener = onCounterValueActionListener;
    }

}
