/*
 * Shows one Service as a search hit: its name, plus the parent's name as a category line when a
 * parent exists, and reports row clicks with that Service.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.repository.models.Service;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class ServiceSearchResultViewHolder extends SelfInflatingViewHolder {

    private TextView nameView;

    private TextView categoryView;

    ServiceSearchResultViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_service_search_result, inflater, parent);
        nameView = itemView.findViewById(R.id.service_name);
        categoryView = itemView.findViewById(R.id.service_category);
    }

    public void bind(Service entity, OnServiceClickListener onServiceClickListener) {
        nameView.setText(entity.getName());
        // No parent hides the category with GONE; the VISIBLE branch shows it again on recycled
        // rows.
        categoryView.setVisibility(entity.getParent() == null ? View.GONE : View.VISIBLE);
        if (entity.getParent() != null) {
            String parentName = entity.getParent().getName();
            // A parent named ROOT_SERVICE, in any letter case, is shown as the localized
            // other_services string instead of its raw name, read through the application context.
            if (parentName.equalsIgnoreCase("ROOT_SERVICE")) {
                parentName = App.getContext().getString(R.string.other_services);
            }
            categoryView.setText(parentName);
        }
        // A null listener makes clicks do nothing.
        itemView.setOnClickListener(v -> {
            if (onServiceClickListener != null) {
                onServiceClickListener.onServiceClicked(entity);
            }
        });
    }

    public interface OnServiceClickListener {
        void onServiceClicked(Service service);
    }
}
