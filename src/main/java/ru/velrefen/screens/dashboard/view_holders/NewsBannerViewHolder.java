/*
 * Wraps an AdvertSliderViewHolder so the advert slider can appear as a dashboard row, forwarding
 * each advert list to it.
 */
package ru.velrefen.screens.dashboard.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.velrefen.R;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class NewsBannerViewHolder extends SelfInflatingViewHolder {

    AdvertSliderViewHolder holder;

    public NewsBannerViewHolder(LayoutInflater inflater, ViewGroup parent, Fragment fragment) {
        super(R.layout.item_adverts_slider, inflater, parent);

        // The inner holder works on the item_adverts_slider view inside this row. Its pages live
        // in the child fragment manager of the given fragment.
        holder = new AdvertSliderViewHolder(itemView.findViewById(R.id.item_adverts_slider), inflater, fragment.getChildFragmentManager());
    }

    public void bind(List<Advert> advertList) {
        holder.bind(advertList);
    }
}
