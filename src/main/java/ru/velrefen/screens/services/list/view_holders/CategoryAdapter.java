/*
 * Shows a mixed list of categories, services and offer rows, each with its own view holder.
 * getItemViewType returns the ordinal of a FieldTypes constant, and onCreateViewHolder and
 * onBindViewHolder turn it back with FieldTypes.values()[viewType]. Because of this, reordering
 * the enum changes which holder a number means, but stays consistent as long as both sides use the
 * same enum. A Service is a CATEGORY or a SERVICE depending on isCategory(), and a ServicesOffer
 * is an OFFER.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.ServicesOffer;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.Service;

public class CategoryAdapter extends MainAdapter {

    /**
     * The position of each constant is the view type number: CATEGORY is 0, SERVICE is 1, OFFER is
     * 2.
     */
    enum FieldTypes {
        CATEGORY,
        SERVICE,
        OFFER
    }

    private ThirdLevelServiceViewHolder.OnServiceClickListener onServiceClickListener;
    private ServiceOfferViewHolder.OnServiceOfferClickListener mOnServiceOfferClickListener;

    public CategoryAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        FieldTypes type = FieldTypes.values()[viewType];

        switch (type) {
            case CATEGORY:
                viewHolder = new ThirdLevelCategoryViewHolder(R.layout.item_category_level_3,
                        getInflater(),
                        parent);
                break;
            case SERVICE:
                viewHolder = new ThirdLevelServiceViewHolder(getInflater(),
                        parent);
                break;
            case OFFER:
                viewHolder = new ServiceOfferViewHolder(getInflater(),
                        parent);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        Object object = getItems().get(position);
        // Recomputes the type from the item, so the cast below matches the holder that
        // onCreateViewHolder built for the same type.
        FieldTypes type = FieldTypes.values()[getItemViewType(position)];
        switch (type) {
            case CATEGORY:
                Service categoryService = (Service) object;
                ThirdLevelCategoryViewHolder categoryViewHolder = (ThirdLevelCategoryViewHolder) holder;
                // Category rows get no click listener, so only services and offers react to taps
                // here.
                categoryViewHolder.bind(categoryService, null);
                break;
            case SERVICE:
                Service service = (Service) object;
                ThirdLevelServiceViewHolder serviceViewHolder = (ThirdLevelServiceViewHolder) holder;
                serviceViewHolder.bind(service, onServiceClickListener);
                break;
            case OFFER:
                ServicesOffer offer = (ServicesOffer) object;
                ServiceOfferViewHolder serviceOfferViewHolder = (ServiceOfferViewHolder) holder;
                // Only the offer URL is passed to the holder, not the whole offer object.
                serviceOfferViewHolder.bind(offer.getOfferUrl(), mOnServiceOfferClickListener);
                break;
        }
    }
    
    public void setOnServiceClickListener(ThirdLevelServiceViewHolder.OnServiceClickListener onServiceClickListener) {
        this.onServiceClickListener = onServiceClickListener;
    }

    public void setOnServiceOfferClickListener(ServiceOfferViewHolder.OnServiceOfferClickListener onServiceOfferClickListener) {
        this.mOnServiceOfferClickListener = onServiceOfferClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = getItems().get(position);
        if (o instanceof Service) {
            Service service = (Service) o;
            if (service.isCategory()) {
                return FieldTypes.CATEGORY.ordinal();
            } else {
                return FieldTypes.SERVICE.ordinal();
            }
        } else if (o instanceof ServicesOffer) {
            return FieldTypes.OFFER.ordinal();
        } else {
            return -1;
        }
    }
}
