/*
 * Makes a ViewPager carousel appear endless. The caller's list is wrapped between two placeholder
 * objects, so the pager holds n + 2 pages. getItem maps the two edge pages onto the last and first
 * real items. setupListener attaches a SliderListener that moves the indicators and jumps off the
 * edge pages, then opens the pager on page 1, the first real item.
 */
package ru.velrefen.slider;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public abstract class SliderAdapter extends FragmentPagerAdapter {

    protected SliderIndicators indicators;
    protected ArrayList<Object> items = new ArrayList<>();
    protected ArrayList<Object> original = new ArrayList<>();

    public SliderAdapter(FragmentManager fm, ArrayList<Object> list, SliderIndicators indicators) {
        super(fm);

        this.indicators = indicators;
        if (list != null) {
            indicators.setCount(list.size());
            ArrayList<Object> newList = new ArrayList<>();
            newList.add(new Object());
            newList.addAll(list);
            newList.add(new Object());

            items = newList;

            original = list;
        }
    }

    public void setupListener(ViewPager pager) {
        pager.addOnPageChangeListener(new SliderListener(pager, this, indicators) {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
        });
        pager.setCurrentItem(1);
    }

    @Override
    public Fragment getItem(int position) {
        // With three items, positions run 0..4: position 0 gives createItem(2), position 4 gives
        // createItem(0), and positions 1..3 give createItem(0..2).
        if (position == 0) {
            return createItem(original.size() - 1);
        } else if (position == items.size() - 1) {
            return createItem(0);
        } else {
            return createItem(position - 1);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public abstract Fragment createItem(int position);

}
