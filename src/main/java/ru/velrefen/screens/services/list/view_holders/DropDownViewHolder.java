/*
 * Shows one drop-down option: bind fills a label and optional sub-label from a NamedDropDownType
 * and sends row clicks, with the bound object, to a caller's listener.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.repository.models.NamedDropDownType;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class DropDownViewHolder extends SelfInflatingViewHolder {

    private final TextView labelView;

    private final TextView subLabelView;

    DropDownViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_drop_down, inflater, parent);
        labelView = itemView.findViewById(R.id.label);
        subLabelView = itemView.findViewById(R.id.sub_label);
    }

    public void bind(Object entity, DropDownViewHolder.OnItemClickListener onItemClickListener) {
        // Other object types get no text set, so a recycled row keeps its previous text, but they
        // still get the click handler below.
        if (entity instanceof NamedDropDownType) {
            NamedDropDownType namedDropDownType = (NamedDropDownType) entity;
            labelView.setText(namedDropDownType.getLabel());
            // A null or empty sub-label hides the view with GONE so it takes no space; the VISIBLE
            // branch shows it again on recycled rows.
            if (!TextUtils.isEmpty(namedDropDownType.getSubLabel())) {
                subLabelView.setVisibility(View.VISIBLE);
                subLabelView.setText(namedDropDownType.getSubLabel());
            } else {
                subLabelView.setVisibility(View.GONE);
            }
        }
        itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(entity);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClicked(Object item);
    }
}
