/*
 * Binds a flat list of Service items to AdditionalServicesViewHolder rows. It uses a single view
 * type, so every item in the list must be a Service, or the cast in onBindViewHolder fails.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.Service;

public class AdditionalServicesAdapter extends MainAdapter {

    private AdditionalServicesViewHolder.OnServiceClickListener onServiceClickListener;

    public AdditionalServicesAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        return new AdditionalServicesViewHolder(getInflater(), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        // The listener is handed over at bind time, so calling setOnServiceClickListener after
        // rows are bound affects only rows bound later.
        AdditionalServicesViewHolder serviceViewHolder = (AdditionalServicesViewHolder) holder;
        Service service = (Service) getItems().get(position);
        serviceViewHolder.bind(service, onServiceClickListener);
    }

    public void setOnServiceClickListener(AdditionalServicesViewHolder.OnServiceClickListener onServiceClickListener) {
        this.onServiceClickListener = onServiceClickListener;
    }
}
