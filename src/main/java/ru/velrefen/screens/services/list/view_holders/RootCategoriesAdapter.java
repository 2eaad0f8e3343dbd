/*
 * Feeds ServicesRootSelected items into RootServiceViewHolder rows, unpacking each into its
 * service and selected flag and passing one shared click listener. Its constructor is
 * package-private, so it is built from within this package, as RootCategoriesViewHolder does.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.adapter_items.ServicesRootSelected;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.view_holders.RootServiceViewHolder;

public class RootCategoriesAdapter extends MainAdapter {

    private RootServiceViewHolder.OnServiceClickListener onServiceClickListener;

    RootCategoriesAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new RootServiceViewHolder(getInflater(), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Object viewTypeEntity = getItems().get(i);
        RootServiceViewHolder viewHolder = (RootServiceViewHolder) holder;
        ServicesRootSelected entity = (ServicesRootSelected) viewTypeEntity;
        // Selection comes from the wrapper item, so this adapter keeps no record of which service
        // is current.
        viewHolder.bind(entity.getService(), entity.isSelected(), onServiceClickListener);
    }

    /**
     * Takes effect for rows bound after the call.
     */
    public void setOnServiceClickListener(RootServiceViewHolder.OnServiceClickListener onServiceClickListener) {
        this.onServiceClickListener = onServiceClickListener;
    }
}
