/*
 * Two fixed request list pages, NEW then CLOSED, whose positions equal the Pages ordinals. Weak
 * references track the fragment currently on each page, so refresh(position) can reach it without
 * keeping it from being collected. instantiateItem re-points them because the FragmentManager may
 * hand back an existing fragment, such as one restored after recreation, without getItem being
 * called.
 */
package ru.velrefen.adapters.pagers;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.screens.requests.list.ActualRequestsListFragment;
import ru.velrefen.screens.requests.list.ArchivedRequestsListFragment;
import ru.velrefen.screens.requests.list.RequestsListViewOperations;

public class RequestsPagerAdapter extends FragmentPagerAdapter {

    private WeakReference<ActualRequestsListFragment> actualRequestsListFragment;
    private WeakReference<ArchivedRequestsListFragment> archivedRequestsListFragment;

    public RequestsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Pages page = Pages.values()[position];
        Fragment fragment = null;
        switch (page) {
            case NEW:
                // The local chain holds the only strong reference until the fragment is returned,
                // so get() on the next line cannot be null.
                actualRequestsListFragment = new WeakReference<>(new ActualRequestsListFragment());
                fragment = actualRequestsListFragment.get();
                break;
            case CLOSED:
                archivedRequestsListFragment = new WeakReference<>(new ArchivedRequestsListFragment());
                fragment = archivedRequestsListFragment.get();
                break;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The super call returns a fragment already attached under this page's tag when there is
        // one, skipping getItem.
        Object item = super.instantiateItem(container, position);
        if (item instanceof ActualRequestsListFragment) {
            actualRequestsListFragment = new WeakReference<>((ActualRequestsListFragment) item);
        } else if (item instanceof ArchivedRequestsListFragment) {
            archivedRequestsListFragment = new WeakReference<>((ArchivedRequestsListFragment) item);
        }
        return item;
    }

    @Override
    public int getCount() {
        // Each enum constant is one page, so adding a constant adds a page that getItem,
        // getPageTitle and refresh must also handle.
        return Pages.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Pages page = Pages.values()[position];
        String pageTitle = "";
        switch (page) {
            case NEW:
                pageTitle = App.getContext().getString(R.string.actual_requests);
                break;
            case CLOSED:
                pageTitle = App.getContext().getString(R.string.archived_requests);
                break;
        }
        return pageTitle;
    }

    /**
     * position must be 0 or 1. A page never created, or whose fragment was collected, leaves
     * fragment null, and the instanceof check then skips the call.
     */
    public void refresh(int position) {
        Pages page = Pages.values()[position];
        Fragment fragment = null;
        switch (page) {
            case NEW:
                fragment = actualRequestsListFragment != null ? actualRequestsListFragment.get() : null;
                break;
            case CLOSED:
                fragment = archivedRequestsListFragment != null ? archivedRequestsListFragment.get() : null;
                break;
        }
        if (fragment instanceof RequestsListViewOperations) {
            ((RequestsListViewOperations) fragment).refresh();
        }
    }

    public enum Pages {
        NEW, CLOSED
    }
}
