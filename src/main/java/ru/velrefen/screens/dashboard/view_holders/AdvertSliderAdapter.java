/*
 * Supplies a fragment pager with one page per advert, each page built by
 * DashboardAdvertFragment.newInstance from the advert at that index.
 */
package ru.velrefen.screens.dashboard.view_holders;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import ru.velrefen.repository.models.Advert;
import ru.velrefen.screens.dashboard.DashboardAdvertFragment;

public class AdvertSliderAdapter extends FragmentStatePagerAdapter {

    private List<Advert> items;

    public AdvertSliderAdapter(FragmentManager fm, List<Advert> itemsList) {
        super(fm);
        this.items = itemsList;
    }

    @Override
    public Fragment getItem(int i) {
        // The pager calls this when it needs a page fragment, and the list is read at that moment,
        // so it must still hold index i.
        return DashboardAdvertFragment.newInstance(items.get(i));
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
