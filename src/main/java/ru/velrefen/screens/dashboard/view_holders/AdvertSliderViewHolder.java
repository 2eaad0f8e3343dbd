/*
 * Fits the shared ViewPager slider base class to adverts. It supplies the pager id and the
 * indicator layout and drawables, and wraps an advert list in an AdvertSliderAdapter before
 * passing it to the base bind.
 */
package ru.velrefen.screens.dashboard.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import ru.velrefen.R;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.view_holders.ViewPagerSliderViewHolder;

public class AdvertSliderViewHolder extends ViewPagerSliderViewHolder {

    public AdvertSliderViewHolder(View itemView, LayoutInflater layoutInflater, FragmentManager fragmentManager) {
        // The base constructor takes the fragment manager before the inflater, which is the
        // reverse of this constructor's parameter order.
        super(itemView, fragmentManager, layoutInflater);
    }

    /**
     * Inflates the slider row without attaching it, because attachToRoot is false; the caller adds
     * the view to the container.
     */
    public static View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.item_adverts_slider, container, false);
    }

    public void bind(List<Advert> advertList) {
        // Builds a new adapter on every call, using the fragmentManager field inherited from the
        // base class.
        bind(new AdvertSliderAdapter(fragmentManager, advertList), 0);
    }

    @Override
    public int getViewPagerId() {
        return R.id.news_slider;
    }

    @Override
    public int getIndicatorLayoutId() {
        return R.layout.slider_indicator;
    }

    @Override
    public int getIndicatorCheckedDrawableId() {
        return R.drawable.slider_indicator_checked;
    }

    @Override
    public int getIndicatorUncheckedDrawableId() {
        return R.drawable.slider_indicator;
    }
}
