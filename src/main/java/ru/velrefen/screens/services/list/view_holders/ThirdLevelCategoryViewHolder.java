/*
 * Shows one category Service with its name and a count of leaves, and reports row clicks with that
 * Service. The caller chooses the layout, which must contain service_name and children_counter
 * views.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.repository.models.Service;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class ThirdLevelCategoryViewHolder extends SelfInflatingViewHolder {

    private final TextView nameView;
    private final TextView childrenCounter;

    ThirdLevelCategoryViewHolder(int layoutRes, LayoutInflater inflater, ViewGroup parent) {
        super(layoutRes, inflater, parent);
        nameView = itemView.findViewById(R.id.service_name);
        childrenCounter = itemView.findViewById(R.id.children_counter);
    }

    public void bind(Service entity, OnCategoryClickListener onCategoryClickListener) {
        nameView.setText(entity.getName());
        // Converted to text with String.valueOf, so the counter shows the number itself.
        childrenCounter.setText(String.valueOf(entity.getLeavesCount()));

        // A null listener leaves the row clickable but doing nothing.
        itemView.setOnClickListener(v -> {
            if (onCategoryClickListener != null) {
                onCategoryClickListener.onCategoryClicked(entity);
            }
        });
    }

    public interface OnCategoryClickListener {
        void onCategoryClicked(Service service);
    }
}
