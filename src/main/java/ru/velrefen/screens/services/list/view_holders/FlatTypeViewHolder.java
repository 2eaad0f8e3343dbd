/*
 * Shows one RoomType by its value text and reports clicks on the row, with that RoomType, to an
 * optional listener.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.repository.models.RoomType;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class FlatTypeViewHolder extends SelfInflatingViewHolder {
    private final TextView nameView;

    FlatTypeViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_flat_type, inflater, parent);
        nameView = itemView.findViewById(R.id.name);
    }

    public void bind(RoomType entity, OnFlatTypeClickListener onFlatTypeClickListener) {
        // The click handler is replaced on every bind, so a recycled row reports the entity it
        // currently shows; a null listener makes clicks do nothing.
        nameView.setText(entity.getValue());
        itemView.setOnClickListener(v -> {
            if (onFlatTypeClickListener != null) {
                onFlatTypeClickListener.onFlatTypeClicked(entity);
            }
        });
    }

    public interface OnFlatTypeClickListener {
        void onFlatTypeClicked(RoomType roomType);
    }
}
