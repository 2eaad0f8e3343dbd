/*
 * Drives the service search result list, which mixes an address selector, service hits, an extra
 * button and a no-results row. getItemViewType maps each item's class to a FieldTypes ordinal,
 * onCreateViewHolder picks the holder from that ordinal, and onBindViewHolder recomputes it to
 * cast the item and pass the matching listener. Three listeners are stored and read only at bind
 * time.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.adapter_items.NoServicesFound;
import ru.velrefen.adapters.adapter_items.ServiceExtraButton;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Service;
import ru.velrefen.view_holders.AddressSelectorViewHolder;
import ru.velrefen.view_holders.NoServicesViewHolder;
import ru.velrefen.view_holders.SelfInflatingViewHolder;
import ru.velrefen.widgets.AddressSelectorView;

public class ServicesSearchResultAdapter extends MainAdapter{

    /**
     * Ordinals serve as view types, so creation and binding depend on this constant order being
     * the same for both.
     */
    enum FieldTypes {
        ADDRESS,
        SERVICE,
        ALL_SERVICES,
        SERVICES_NOT_FOUND
    }

    private ServiceSearchResultViewHolder.OnServiceClickListener onServiceClickListener;

    private ExtraButtonViewHolder.OnExtraClickListener mOnExtraClickListener;
    private AddressSelectorView.OnAddressClickListener mOnAddressClickListener;

    public ServicesSearchResultAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An unknown item yields -1 from getItemViewType, and values()[-1] throws
        // ArrayIndexOutOfBoundsException.
        FieldTypes type = FieldTypes.values()[viewType];
        SelfInflatingViewHolder view = null;
        switch (type) {
            case ADDRESS:
                view = new AddressSelectorViewHolder(getInflater(), parent);
                break;
            case SERVICE:
                view = new ServiceSearchResultViewHolder(getInflater(), parent);
                break;
            case ALL_SERVICES:
                view = new ExtraButtonViewHolder(getInflater(), parent);
                break;
            case SERVICES_NOT_FOUND:
                view = new NoServicesViewHolder(getInflater(), parent);
                break;
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object entity = getItems().get(position);
        FieldTypes type = FieldTypes.values()[getItemViewType(position)];
        // There is no SERVICES_NOT_FOUND case, so that row gets no data or listener from this
        // adapter.
        switch (type) {
            case SERVICE:
                ServiceSearchResultViewHolder viewHolder = (ServiceSearchResultViewHolder) holder;
                viewHolder.bind((Service) entity, onServiceClickListener);
                break;
            case ALL_SERVICES:
                ExtraButtonViewHolder extraButtonViewHolder = (ExtraButtonViewHolder) holder;
                // This compiles only because ServiceExtraButton is an ExtraButton; its label
                // resource becomes the button text.
                extraButtonViewHolder.bind((ServiceExtraButton) entity, mOnExtraClickListener);
                break;
            case ADDRESS:
                AddressSelectorViewHolder addressSelectorViewHolder = (AddressSelectorViewHolder) holder;
                addressSelectorViewHolder.bind((ConfigurationItem) entity, mOnAddressClickListener);
                break;
        }
    }

    /**
     * The listener is read at bind time, so rows bound earlier keep the listener they got then.
     */
    public void setOnServiceClickListener(ServiceSearchResultViewHolder.OnServiceClickListener onServiceClickListener) {
        this.onServiceClickListener = onServiceClickListener;
    }

    public void setOnExtraClickListener(ExtraButtonViewHolder.OnExtraClickListener onExtraClickListener) {
        this.mOnExtraClickListener = onExtraClickListener;
    }

    public void setOnAddressClickListener(AddressSelectorView.OnAddressClickListener onAddressClickListener) {
        this.mOnAddressClickListener = onAddressClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItems().get(position);
        // The checks run in this order; an item matching none of the four classes returns -1.
        if (object instanceof ConfigurationItem) {
            return FieldTypes.ADDRESS.ordinal();
        }
        if (object instanceof Service) {
            // Every Service, category or not, maps to SERVICE here, unlike in the main services
            // list.
            return FieldTypes.SERVICE.ordinal();
        }
        if (object instanceof ServiceExtraButton) {
            return FieldTypes.ALL_SERVICES.ordinal();
        }
        if (object instanceof NoServicesFound) {
            return FieldTypes.SERVICES_NOT_FOUND.ordinal();
        }
        return -1;
    }
}
