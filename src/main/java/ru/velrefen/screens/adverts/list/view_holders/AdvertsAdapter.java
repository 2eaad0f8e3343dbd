/*
 * Adapts MainAdapter's mixed item list into two row kinds: AdvertCategory items become picture
 * rows and Advert items become advert rows. getItemViewType maps each item's class to a FieldTypes
 * ordinal, onCreateViewHolder turns that ordinal back into a holder, and onBindViewHolder casts
 * holder and item by the same mapping. The click listener is read at bind time, so setting it
 * later only reaches rows bound afterwards.
 */
package ru.velrefen.screens.adverts.list.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.repository.models.AdvertCategory;

// Added new type it is necessary to change an adapter
public class AdvertsAdapter extends MainAdapter {

    private OnAdvertClickListener onAdvertClickListener;

    public AdvertsAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A type of -1 marks an item of neither class. It skips the switch and reaches the null
        // return.
        if (viewType != -1) {
            FieldTypes fieldType = FieldTypes.values()[viewType];
            switch (fieldType) {
                case PICTURE:
                    return new AdvertCategoryPictureViewHolder(inflater, parent);
                case ADVERT:
                    return new AdvertViewHolder(inflater, parent);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItems().get(position);

        // The type is recomputed from the item here, so the casts below hold only while
        // getItemViewType and onCreateViewHolder agree on the mapping.
        FieldTypes fieldType = FieldTypes.values()[getItemViewType(position)];
        switch (fieldType) {
            case PICTURE:
                ((AdvertCategoryPictureViewHolder) holder)
                        .bind((AdvertCategory) item);
                break;
            case ADVERT:
                ((AdvertViewHolder) holder)
                        .bind((Advert) item, position, onAdvertClickListener);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);

        // AdvertCategory is tested first. Any item matching neither class yields -1.
        if (item instanceof AdvertCategory) {
            return FieldTypes.PICTURE.ordinal();
        }

        if (item instanceof Advert) {
            return FieldTypes.ADVERT.ordinal();
        }

        return -1;
    }

    public void setOnAdvertClickListener(OnAdvertClickListener onAdvertClickListener) {
        this.onAdvertClickListener = onAdvertClickListener;
    }

    /**
     * View type numbers are these ordinals, and both create and bind decode them through values(),
     * so reordering the constants keeps the two in step.
     */
    enum FieldTypes {
        PICTURE,
        ADVERT
    }

    public interface OnAdvertClickListener {
        void onAdvertClicked(Advert advert);
    }

}
