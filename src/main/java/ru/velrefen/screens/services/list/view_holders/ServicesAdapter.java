/*
 * Drives the main services list, which mixes four kinds of rows: an address selector, a strip of
 * root categories, category rows and service rows. getItemViewType classifies each item by its
 * runtime class and, for services, by isCategory, and returns the FieldTypes ordinal.
 * onCreateViewHolder turns that ordinal back into a holder, and onBindViewHolder recomputes it to
 * pick the matching cast and listener. Four listeners are stored and handed to rows at bind time,
 * so set them before items are bound.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.adapter_items.ServicesRootCategories;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Service;
import ru.velrefen.view_holders.AddressSelectorViewHolder;
import ru.velrefen.view_holders.RootServiceViewHolder;
import ru.velrefen.view_holders.SelfInflatingViewHolder;
import ru.velrefen.widgets.AddressSelectorView;

public class ServicesAdapter extends MainAdapter {

    /**
     * View types are the ordinals of these constants; creating and binding both read this enum, so
     * they agree as long as the same order is used for both.
     */
    enum FieldTypes {
        ADDRESS,
        ROOT_CATEGORY,
        CATEGORY,
        SERVICE
    }

    private ServiceViewHolder.OnServiceClickListener onServiceClickListener;

    private RootServiceViewHolder.OnServiceClickListener onServiceRootCategoryClickListener;

    private AddressSelectorView.OnAddressClickListener mOnAddressClickListener;

    private CategoryViewHolder.OnServiceClickListener onCategoryClickListener;

    public ServicesAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; its -1 for an unknown item makes values()[-1] throw
        // ArrayIndexOutOfBoundsException.
        FieldTypes type = FieldTypes.values()[viewType];
        SelfInflatingViewHolder view = null;
        switch (type) {
            case ADDRESS:
                view = new AddressSelectorViewHolder(getInflater(), parent);
                break;
            case ROOT_CATEGORY:
                view = new RootCategoriesViewHolder(getInflater(), parent);
                break;
            case CATEGORY:
                view = new CategoryViewHolder(getInflater(), parent);
                break;
            case SERVICE:
                view = new ServiceViewHolder(getInflater(), parent);
                break;
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object entity = getItems().get(position);
        // The type is recomputed from the item, not read from the holder, so the item at this
        // position must still be of the class the holder was created for, or the cast below throws
        // ClassCastException.
        FieldTypes type = FieldTypes.values()[getItemViewType(position)];
        switch (type) {
            case ROOT_CATEGORY:
                RootCategoriesViewHolder categoriesViewHolder = (RootCategoriesViewHolder) holder;
                // The root listener is passed on to the nested adapter inside that row.
                categoriesViewHolder.bind((ServicesRootCategories) entity, onServiceRootCategoryClickListener);
                break;
            case ADDRESS:
                AddressSelectorViewHolder addressSelectorViewHolder = (AddressSelectorViewHolder) holder;
                addressSelectorViewHolder.bind((ConfigurationItem) entity, mOnAddressClickListener);
                break;
            case CATEGORY:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                categoryViewHolder.bind((Service) entity, onCategoryClickListener);
                break;
            case SERVICE:
                ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
                serviceViewHolder.bind((Service) entity, onServiceClickListener);
                break;
        }
    }

    public void setOnServiceClickListener(ServiceViewHolder.OnServiceClickListener onServiceClickListener) {
        this.onServiceClickListener = onServiceClickListener;
    }

    public void setOnServiceRootCategoryClickListener(RootServiceViewHolder.OnServiceClickListener onServiceClickListener) {
        this.onServiceRootCategoryClickListener = onServiceClickListener;
    }

    public void setOnAddressClickListener(AddressSelectorView.OnAddressClickListener onAddressClickListener) {
        this.mOnAddressClickListener = onAddressClickListener;
    }

    public void setOnCategoryClickListener(CategoryViewHolder.OnServiceClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItems().get(position);
        // The checks run in this order; an item matching none of them returns -1.
        if (object instanceof ConfigurationItem) {
            return FieldTypes.ADDRESS.ordinal();
        }
        if (object instanceof Service) {
            Service service = (Service) object;
            // A Service becomes CATEGORY (ordinal 2) when isCategory is true, else SERVICE
            // (ordinal 3), so the same model class maps to two different holders.
            return service.isCategory() ? FieldTypes.CATEGORY.ordinal() : FieldTypes.SERVICE.ordinal();
        }
        if (object instanceof ServicesRootCategories) {
            return FieldTypes.ROOT_CATEGORY.ordinal();
        }
        return -1;
    }
}
