/*
 * Keeps the SliderAdapter carousel looping. Selecting a real page moves the indicator, and once
 * scrolling settles on either edge page the pager is moved to the matching real page without
 * animation.
 */
package ru.velrefen.slider;

import androidx.viewpager.widget.ViewPager;

public abstract class SliderListener implements ViewPager.OnPageChangeListener {

    private SliderAdapter adapter;
    private ViewPager pager;
    private SliderIndicators indicators;

    public SliderListener(ViewPager pager, SliderAdapter adapter, SliderIndicators indicators) {
        this.adapter = adapter;
        this.pager = pager;
        this.indicators = indicators;
    }

    @Override
    public void onPageSelected(int i) {
        if (i == 0 || i == adapter.getCount() - 1) {
            return;
        }
        indicators.setSelected(i - 1);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (i == ViewPager.SCROLL_STATE_IDLE) {
            int item = pager.getCurrentItem();
            // With getCount() of 5, resting on page 0 jumps to page 3 and resting on page 4 jumps
            // to page 1, neither animated.
            if (item == 0) {
                moveToLast();
            } else if (item == adapter.getCount() - 1) {
                moveToFirst();
            }
        }
    }

    private void moveToLast() {
        pager.setCurrentItem(adapter.getCount() - 2, false);
    }

    private void moveToFirst() {
        pager.setCurrentItem(1, false);
    }
}
