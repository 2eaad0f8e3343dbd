/*
 * Draws one category row. A selected category gets the emphasis background colour, and the lock
 * icon shows only for a private category when the user is not verified. A tap reports the row's
 * category to the listener passed at bind time.
 */
package ru.velrefen.screens.adverts.categories;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.repository.models.AdvertCategory;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class AdvertsCategoriesViewHolder extends SelfInflatingViewHolder {
    private final TextView categoryNameView;
    private final View lockView;
    private boolean userVerified;

    AdvertsCategoriesViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_advert_category, inflater, parent);
        categoryNameView = itemView.findViewById(R.id.category_name);
        lockView = itemView.findViewById(R.id.lock_image);
    }

    /**
     * Must be called before bind, because bind reads the flag when it sets the lock visibility.
     */
    void setUserVerified(boolean userVerified) {
        this.userVerified = userVerified;
    }

    public void bind(AdvertCategory category, OnItemClickListener listener) {
        int backgroundId = category.isSelected() ? R.color.bkg_emphasis_basic : R.color.bkg_main_basic;
        int backgroundColor = ContextCompat.getColor(App.getContext(), backgroundId);
        // SRC_IN keeps the background's shape and alpha but fills it with one colour. The item
        // layout must define a background, or getBackground() returns null here.
        itemView.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
        categoryNameView.setText(category.getName());
        // With verified false and a private category the lock is VISIBLE. With verified true it is
        // always GONE.
        lockView.setVisibility(!userVerified && category.isPrivate() ? View.VISIBLE : View.GONE);
        // Each bind replaces the click handler, so a recycled row reports the category it
        // currently shows. A null listener makes the tap do nothing.
        itemView.setOnClickListener(view -> {
            if (listener != null)
                listener.onItemClicked(category);
        });
    }

    public interface OnItemClickListener {
        void onItemClicked(AdvertCategory item);
    }
}
