/*
 * Shows receipts grouped by address and year: address headers come from ReceiptInfo, year
 * separators from YearSeparator and receipt rows from PersonalAccountReceipt, all held in
 * getItems(). getItemViewType maps each item's class to a FieldTypes ordinal. The other two
 * methods turn that ordinal back into the holder to build and the casts to bind with.
 */
package ru.velrefen.adapters.lists;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.ReceiptInfo;
import ru.velrefen.adapters.adapter_items.YearSeparator;
import ru.velrefen.repository.models.PersonalAccountReceipt;
import ru.velrefen.view_holders.ReceiptViewHolder;
import ru.velrefen.view_holders.ReceiptsAddressViewHolder;
import ru.velrefen.view_holders.SelfInflatingViewHolder;
import ru.velrefen.view_holders.YearSeparatorViewHolder;

public class ReceiptsAdapter extends MainAdapter {

    private ReceiptViewHolder.OnActionListener mOnReceiptActionListener;

    /**
     * Ordinals serve as view types, so each constant needs a branch in all three methods below.
     */
    enum FieldTypes {
        ADDRESS, YEAR_SEPARATOR, RECEIPT
    }

    public ReceiptsAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FieldTypes fieldType = FieldTypes.values()[viewType];
        SelfInflatingViewHolder holder = null;
        switch (fieldType) {
            case ADDRESS:
                holder = new ReceiptsAddressViewHolder(getInflater(), parent);
                break;
            case RECEIPT:
                holder = new ReceiptViewHolder(getInflater(), parent);
                break;
            case YEAR_SEPARATOR:
                // The separator holder takes its layout id as an argument, unlike the other two
                // holders here.
                holder = new YearSeparatorViewHolder(getInflater(), parent, R.layout.item_year_separator);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = getItems().get(position);
        // The type is recomputed from the item, matching the one that chose this holder's class,
        // so each cast pairs an item with its own holder.
        FieldTypes fieldType = FieldTypes.values()[getItemViewType(position)];
        switch (fieldType) {
            case ADDRESS:
                ((ReceiptsAddressViewHolder) holder).bind(((ReceiptInfo) item));
                break;
            case YEAR_SEPARATOR:
                // The holder gets only the year from the separator item.
                YearSeparator separator = (YearSeparator) item;
                ((YearSeparatorViewHolder) holder).bind(separator.getYear());
                break;
            case RECEIPT:
                ((ReceiptViewHolder) holder).bind((PersonalAccountReceipt) item, mOnReceiptActionListener);
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);
        if (item instanceof ReceiptInfo) {
            return FieldTypes.ADDRESS.ordinal();
        } else if (item instanceof YearSeparator) {
            return FieldTypes.YEAR_SEPARATOR.ordinal();
        } else if (item instanceof PersonalAccountReceipt) {
            return FieldTypes.RECEIPT.ordinal();
        }
        return -1;
    }

    public void setOnReceiptActionListener(ReceiptViewHolder.OnActionListener listener) {
        mOnReceiptActionListener = listener;
    }

}
