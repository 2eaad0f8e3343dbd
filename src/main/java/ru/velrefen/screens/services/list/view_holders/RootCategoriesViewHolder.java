/*
 * Shows a horizontal strip of root services inside a single outer list row. The constructor builds
 * a nested RecyclerView with its own RootCategoriesAdapter, and bind wraps each service with a
 * selected flag, refreshes that adapter, and scrolls to the current service.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.ServicesRootCategories;
import ru.velrefen.adapters.adapter_items.ServicesRootSelected;
import ru.velrefen.repository.models.Service;
import ru.velrefen.view_holders.RootServiceViewHolder;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class RootCategoriesViewHolder extends SelfInflatingViewHolder {

    private final RecyclerView recyclerView;

    private final RootCategoriesAdapter adapter;

    RootCategoriesViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_service_root_category, inflater, parent);
        recyclerView = itemView.findViewById(R.id.list);
        // The layout manager and adapter are built once per holder and reused across binds; bind
        // only swaps the items.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new RootCategoriesAdapter(inflater);
        recyclerView.setAdapter(adapter);
    }

    public void bind(ServicesRootCategories entity, RootServiceViewHolder.OnServiceClickListener onServiceClickListener) {
        int posToScroll = -1;
        List selectedServices = new ArrayList<>();
        List<Service> services = entity.getServices();
        for (int i = 0; i < services.size(); i++) {
            Service service = services.get(i);
            // Selection uses Service.equals against getCurrentService: with services [A, B, C] and
            // current B the items become (A,false), (B,true), (C,false) and posToScroll is 1. If
            // several match, the last index wins; if none match, posToScroll stays -1.
            boolean selected = service.equals(entity.getCurrentService());
            if (selected) {
                posToScroll = i;
            }
            ServicesRootSelected rootSelected = new ServicesRootSelected(service, selected);
            selectedServices.add(rootSelected);
        }
        adapter.setOnServiceClickListener(onServiceClickListener);
        adapter.setItems(selectedServices);
        adapter.notifyDataSetChanged();
        if (posToScroll != -1) {
            final int finalPosToScroll = posToScroll;
            // Runs 100 ms later through the view's message queue, after bind has returned; no
            // scroll is scheduled when nothing is selected.
            recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(finalPosToScroll), 100);
        }
    }
}
