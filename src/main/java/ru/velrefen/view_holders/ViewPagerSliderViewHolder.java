/*
 * Connects a ViewPager to the indicator logic of SliderViewHolder. Page selections from the pager
 * repaint the dots, and bind installs an adapter, sets the offscreen limit and rebuilds the
 * indicators. Subclasses supply the pager's view id.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

@SuppressWarnings("WeakerAccess,unused")
public abstract class ViewPagerSliderViewHolder extends SliderViewHolder {
    protected FragmentManager fragmentManager;
    protected ViewPager slider;

    public ViewPagerSliderViewHolder(View itemView, FragmentManager fragmentManager, LayoutInflater inflater) {
        super(itemView, inflater);

        this.fragmentManager = fragmentManager;

        // getViewPagerId is abstract and called from this constructor. A subclass must therefore
        // return the id without relying on its own fields, which are not yet initialized at this
        // point.
        slider = itemView.findViewById(getViewPagerId());

        slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The qualified call reaches the holder's onPageSelected, which the listener's own
                // method of the same name would otherwise shadow.
                ViewPagerSliderViewHolder.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public abstract int getViewPagerId();

    @Override
    public void setCurrentPosition(int position) {
        slider.setCurrentItem(position);
    }

    public boolean showAllPages() {
        return true;
    }

    /**
     * The adapter is set before the count is read and before updateIndicators runs, because
     * updateIndicators calls setCurrentPosition on this pager.
     */
    public void bind(PagerAdapter adapter, int selectedPosition) {
        slider.setAdapter(adapter);

        int count = adapter.getCount();

        if (showAllPages()) {
            // When showAllPages is true, every page is kept alive. For example, 4 pages give an
            // offscreen limit of 4.
            slider.setOffscreenPageLimit(count);
        }

        updateIndicators(count, selectedPosition);
    }
}
