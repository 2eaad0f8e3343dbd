/*
 * Adapter for the counters screen; it maps each object in the item list to one of six row kinds by
 * its class. It creates the matching holder and binds it with the listener stored for that kind.
 * getItemViewType returns a FieldTypes ordinal, and both onCreateViewHolder and onBindViewHolder
 * map it back through FieldTypes.values(). Listeners and the homeless flag are read only at bind
 * time, so setting them affects rows bound afterwards.
 */
package ru.velrefen.screens.counters.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.CounterComplexInfo;
import ru.velrefen.adapters.adapter_items.CounterInfoHeader;
import ru.velrefen.adapters.adapter_items.CounterInfoNoMeters;
import ru.velrefen.adapters.adapter_items.TypeSelectorData;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.CounterTypeSelector;
import ru.velrefen.view_holders.AddressSelectorViewHolder;
import ru.velrefen.widgets.AddressSelectorView;
import ru.velrefen.widgets.FilterView;

public class CountersAdapter extends MainAdapter {

    /**
     * Only the no-counters row reads this flag, to choose its message.
     */
    private boolean isHomeless;
    private FilterView.OnTypeSelectedListener<CounterTypeSelector> mOnTypeSelectedListener;
    private AddressSelectorView.OnAddressClickListener mOnAddressClickListener;
    private CounterCardViewHolder.OnCounterCardActionListener mOnCounterCardActionListener;

    public CountersAdapter(@NonNull LayoutInflater inflater) {
        super(inflater);
    }

    public void setHomeless(boolean homeless) {
        isHomeless = homeless;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every FieldTypes constant has a case below, so holder is non-null for any value
        // getItemViewType can return.
        RecyclerView.ViewHolder holder = null;
        FieldTypes type = FieldTypes.values()[viewType];
        switch (type) {
            case ADDRESS:
                holder = new AddressSelectorViewHolder(getInflater(), parent);
                break;
            case COUNTER:
                holder = CounterCardViewHolder.getInstance(getInflater(), parent);
                break;
            case HEADER:
                holder = new CounterInfoHeaderViewHolder(getInflater(), parent);
                break;
            case FILTER:
                holder = new CounterTypeViewHolder(getInflater(), parent);
                break;
            case NO_COUNTERS:
                holder = new CounterInfoNoCountersViewHolder(getInflater(), parent);
                break;
            case SEPARATOR:
                holder = new SeparatorViewHolder(R.layout.item_padded_separator, getInflater(), parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Object object = getItems().get(position);
        // The type is derived the same way as at creation, so each cast below matches the holder
        // made for that position.
        FieldTypes type = FieldTypes.values()[getItemViewType(position)];
        // HEADER has no case because its holder has nothing to bind.
        switch (type) {
            case ADDRESS:
                ((AddressSelectorViewHolder) holder).bind((ConfigurationItem) object, mOnAddressClickListener);
                break;
            case COUNTER:
                ((CounterCardViewHolder) holder).bind((CounterComplexInfo) object, mOnCounterCardActionListener);
                break;
            case FILTER:
                TypeSelectorData typeSelectorData = (TypeSelectorData) object;
                ((CounterTypeViewHolder) holder).bind(
                        typeSelectorData.getTypeFilterSelected(),
                        typeSelectorData.getAvailableFilters(),
                        mOnTypeSelectedListener
                );
                break;
            case NO_COUNTERS:
                ((CounterInfoNoCountersViewHolder) holder).bind(((CounterInfoNoMeters) object).getType(), isHomeless);
                break;
            case SEPARATOR:
                ((SeparatorViewHolder) holder).bind(position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        final Object object = getItems().get(position);
        // Any object that is not one of the five listed classes falls through to SEPARATOR, so the
        // separator holder is the catch-all row.
        if (object instanceof ConfigurationItem) return FieldTypes.ADDRESS.ordinal();
        else if (object instanceof TypeSelectorData) return FieldTypes.FILTER.ordinal();
        else if (object instanceof CounterInfoHeader) return FieldTypes.HEADER.ordinal();
        else if (object instanceof CounterComplexInfo) return FieldTypes.COUNTER.ordinal();
        else if (object instanceof CounterInfoNoMeters) return FieldTypes.NO_COUNTERS.ordinal();
        else return FieldTypes.SEPARATOR.ordinal();
    }

    public void setOnAddressClickListener(AddressSelectorView.OnAddressClickListener onAddressClickListener) {
        mOnAddressClickListener = onAddressClickListener;
    }

    public void setOnCounterCardActionListener(CounterCardViewHolder.OnCounterCardActionListener onCounterCardActionListener) {
        mOnCounterCardActionListener = onCounterCardActionListener;
    }

    public void setOnTypeSelectedListener(FilterView.OnTypeSelectedListener<CounterTypeSelector> onTypeSelectedListener) {
        mOnTypeSelectedListener = onTypeSelectedListener;
    }

    /**
     * Ordinals serve as RecyclerView view type ids and are turned back into constants with
     * values()[viewType].
     */
    enum FieldTypes {
        ADDRESS,
        FILTER,
        HEADER,
        SEPARATOR,
        COUNTER,
        NO_COUNTERS
    }
}
