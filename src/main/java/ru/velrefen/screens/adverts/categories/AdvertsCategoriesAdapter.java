/*
 * Shows the AdvertCategory items from MainAdapter's list as AdvertsCategoriesViewHolder rows. Each
 * new holder gets the verified flag, and every bind passes the current click listener.
 */
package ru.velrefen.screens.adverts.categories;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.AdvertCategory;

public class AdvertsCategoriesAdapter extends MainAdapter {

    private AdvertsCategoriesViewHolder.OnItemClickListener mOnItemClickListener;
    private boolean userVerified;

    AdvertsCategoriesAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    /**
     * The flag is copied only into holders created after this call. Holders that already exist
     * keep their old value, so set it before items are shown.
     */
    void setUserVerified(boolean userVerified) {
        this.userVerified = userVerified;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        AdvertsCategoriesViewHolder viewHolder = new AdvertsCategoriesViewHolder(getInflater(), viewGroup);
        viewHolder.setUserVerified(userVerified);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        AdvertsCategoriesViewHolder vh = (AdvertsCategoriesViewHolder) viewHolder;
        // Every item in the list must be an AdvertCategory, or this cast throws
        // ClassCastException.
        AdvertCategory item = (AdvertCategory) getItems().get(i);
        vh.bind(item, mOnItemClickListener);
    }

    /**
     * The listener is passed at bind time, so rows already bound keep the previous listener until
     * they are bound again.
     */
    void setOnItemClickListener(AdvertsCategoriesViewHolder.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
