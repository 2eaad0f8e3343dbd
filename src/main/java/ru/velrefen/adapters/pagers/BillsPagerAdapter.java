/*
 * Pages of a bills screen, built once in the constructor from a list of tab kinds: SUMMARY first
 * when requested, BILLS always, then QR when allowed, so a tab's page index depends on which flags
 * were set. A navigation bundle may name a requested tab by its Tabs ordinal. getItem passes that
 * bundle to the fragment of that tab when the fragment implements ScreenWithNavigationBundle, then
 * drops it, so the bundle's contents are delivered at most once. Page titles come from string
 * resources through the app context.
 */
package ru.velrefen.adapters.pagers;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.fragments.ActualInvoicesFragment;
import ru.velrefen.fragments.BillsTabFragment;
import ru.velrefen.screens.base.AppFragment;
import ru.velrefen.screens.finance_summary.SummaryFragment;
import ru.velrefen.screens.qr.button.QrButtonFragment;

public class BillsPagerAdapter extends FragmentStatePagerAdapter {

    private BillsTabFragment.Tabs currentTab;
    private Bundle navigationBundle;
    private List<BillsTabFragment.Tabs> tabs = new ArrayList<>();

    public BillsPagerAdapter(FragmentManager fm, Bundle navigationBundle, boolean hasSummary, boolean hasQr) {
        super(fm);
        setNavigationBundle(navigationBundle);
        // Relies on the bundle stored by the line above. With no bundle the current tab stays null
        // and no fragment ever gets info.
        setCurrentTab(getCurrentTabFromNavigationBundle());
        clearTabs();
        fillTabs(hasSummary, hasQr);
    }

    private void setNavigationBundle(Bundle navigationBundle) {
        this.navigationBundle = navigationBundle;
    }

    private void setCurrentTab(BillsTabFragment.Tabs currentTab) {
        this.currentTab = currentTab;
    }

    private BillsTabFragment.Tabs getCurrentTabFromNavigationBundle() {
        BillsTabFragment.Tabs tab = null;
        if (navigationBundle != null) {
            // The int is an index into Tabs.values(), not a page index. A bundle without the key
            // gives 0, the first constant, and a value outside the enum throws
            // ArrayIndexOutOfBoundsException.
            int tabPosition = navigationBundle.getInt("MainActivity.TAB_NAVIGATION_EXTRA", 0);
            tab = BillsTabFragment.Tabs.values()[tabPosition];
        }
        return tab;
    }

    /**
     * Recreates the list if it was ever nulled, so the other methods can call it without checks.
     */
    private List<BillsTabFragment.Tabs> getTabs() {
        if (tabs == null)
            tabs = new ArrayList<>();
        return tabs;
    }

    private void clearTabs() {
        getTabs().clear();
    }

    private void addTab(BillsTabFragment.Tabs newTab) {
        getTabs().add(newTab);
    }

    /**
     * The order here fixes page positions: with hasSummaryTab false and isCardsAllowed true the
     * list is [BILLS, QR], so BILLS is page 0 and getPosition(SUMMARY) returns -1.
     */
    private void fillTabs(boolean hasSummaryTab, boolean isCardsAllowed) {
        if (hasSummaryTab) {
            addTab(BillsTabFragment.Tabs.SUMMARY);
        }
        addTab(BillsTabFragment.Tabs.BILLS);
        if (isCardsAllowed) {
            addTab(BillsTabFragment.Tabs.QR);
        }
    }

    /** The page of a tab, or -1 when the tab is not shown. */
    public int getPosition(BillsTabFragment.Tabs tab) {
        return getTabs().indexOf(tab);
    }

    public BillsTabFragment.Tabs getTab(int position) {
        return getTabs().get(position);
    }

    @Override
    public Fragment getItem(int position) {
        BillsTabFragment.Tabs tab = getTabs().get(position);
        AppFragment fragment = null;
        switch (tab) {
            case SUMMARY:
                fragment = new SummaryFragment();
                break;
            case BILLS:
                fragment = new ActualInvoicesFragment();
                break;
            case QR:
                fragment = new QrButtonFragment();
                break;
        }
        // currentTab is never reset, so if the same page is created again later, its fragment
        // receives setInfo(null) because the bundle is cleared below.
        if (currentTab == tab && fragment instanceof BillsTabFragment.ScreenWithNavigationBundle) {
            ((BillsTabFragment.ScreenWithNavigationBundle) fragment).setInfo(navigationBundle);
            setNavigationBundle(null);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return getTabs().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        BillsTabFragment.Tabs tab = getTabs().get(position);
        String pageTitle = "";
        switch (tab) {
            case SUMMARY:
                pageTitle = App.getContext().getString(R.string.bills_screen_tab_title_summary);
                break;
            case BILLS:
                pageTitle = App.getContext().getString(R.string.bills_screen_tab_title_additional_services);
                break;
            case QR:
                pageTitle = App.getContext().getString(R.string.bills_screen_tab_title_qr);
                break;
        }
        return pageTitle;
    }
}
