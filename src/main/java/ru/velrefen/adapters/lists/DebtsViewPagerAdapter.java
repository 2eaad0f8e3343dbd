/*
 * Feeds AccountPaymentStatus items to a pager built on RecyclerView and picks the holder by
 * position alone. Position 0 gets the utilities slide and every later position gets the repair
 * slide. Both holder kinds are bound through the shared BulkDebtSliderViewHolder type with the
 * same pay listener.
 */
package ru.velrefen.adapters.lists;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.view_holders.BulkDebtSliderViewHolder;
import ru.velrefen.view_holders.RepairBulkDebtSliderViewHolder;
import ru.velrefen.view_holders.UtilitiesBulkDebtSliderViewHolder;

public class DebtsViewPagerAdapter extends MainAdapter {

    private BulkDebtSliderViewHolder.OnPayClickListener onPayClickListener;

    public DebtsViewPagerAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is an ordinal from getItemViewType, so 0 means UTILITIES and 1 means REPAIR.
        FieldTypes type = FieldTypes.values()[viewType];
        RecyclerView.ViewHolder viewHolder = null;

        switch (type) {
            case UTILITIES:
                viewHolder = new UtilitiesBulkDebtSliderViewHolder(getInflater(), parent);
                break;
            case REPAIR:
                viewHolder = new RepairBulkDebtSliderViewHolder(getInflater(), parent);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every item must be an AccountPaymentStatus. Its content does not affect which holder
        // type it gets.
        Object item = getItems().get(position);
        ((BulkDebtSliderViewHolder) holder).bind(((AccountPaymentStatus) item), onPayClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three items, position 0 is UTILITIES and positions 1 and 2 are both
        // REPAIR.
        if (position == 0) {
            return FieldTypes.UTILITIES.ordinal();
        } else {
            return FieldTypes.REPAIR.ordinal();
        }
    }

    public void setOnPayClickListener(BulkDebtSliderViewHolder.OnPayClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }

    enum FieldTypes {
        UTILITIES,
        REPAIR
    }
}
