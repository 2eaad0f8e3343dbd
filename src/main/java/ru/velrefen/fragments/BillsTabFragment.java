/*
 * Hosts a ViewPager of bill tabs whose page set is built when the controller calls showTabs. The
 * controller outlives the view: onDetach stores it in a StateSaver under TAG, and the next
 * onCreateViewCustom takes it back. Page swipes are pushed into the controller. showTabs restores
 * the remembered page and then any tab asked for in the navigation bundle from setInfo, which it
 * uses once. Back presses are offered to the child pages.
 */
package ru.velrefen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import ru.velrefen.R;
import ru.velrefen.adapters.pagers.BillsPagerAdapter;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.mvc.controller_operations.TabsControllerOperations;
import ru.velrefen.mvc.controllers.BillTabsController;
import ru.velrefen.mvc.view_operations.BillsTabsViewOperations;
import ru.velrefen.screens.base.AppFragment;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.base.TabsView;

public class BillsTabFragment extends PlaceholderFragment implements BillsTabsViewOperations, TabsView {

    public static final String TAG = "ru.velrefen.fragments.BillsTabFragment";
    public static final String NAVIGATION_BUNDLE_ARG = "BillsTabFragment.NAVIGATION_BUNDLE_ARG";

    private BillsPagerAdapter mBillsPagerAdapter;
    private ViewPager viewPager;
    /**
     * Holds the controller between a detach and the next view creation, keyed by TAG.
     */
    private StateSaver<TabsControllerOperations<BillsTabsViewOperations>> stateSaver;
    private TabsControllerOperations<BillsTabsViewOperations> controller;

    public BillsTabFragment() {
    }

    /**
     * Stores the navigation bundle in the arguments so showTabs can read it once the tabs exist.
     */
    public void setInfo(Bundle info) {
        Bundle args = getArguments();

        if (args == null) {
            args = new Bundle();
        }

        args.putBundle(NAVIGATION_BUNDLE_ARG, info);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Both analytics events are sent on every onCreate, including re-creation.
        AnalyticsHelper.sendScreenEvent("Адреса");
        AnalyticsHelper.sendEvent("Меню 'Финансы'-'Адреса'", "fin_addresses: Переход на страницу Адреса");
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        viewPager = view.findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The listener is attached before the controller is resolved below and outlives
                // onDetach, which nulls it, so a missing controller is skipped.
                if (controller != null) {
                    controller.setCurrentTab(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Built on the activity's fragment manager, so a stored controller can be found again
        // after this fragment's view is rebuilt.
        stateSaver = new StateSaver<>(getActivity().getSupportFragmentManager());

        // Stays true when the controller was still on this instance or came from the StateSaver.
        // It turns false only when a new BillTabsController is created.
        boolean isControllerExist = true;

        if (controller == null) {
            controller = stateSaver.get(TAG);

            if (controller == null) {
                controller = new BillTabsController<>();
                isControllerExist = false;
            }
        }

        // The flag is false only for a brand-new controller with no saved instance state.
        controller.onTakeView(this, isControllerExist || savedInstanceState != null);
    }

    @Override
    public void showTabs(boolean anyBillExist, boolean hasLKConnection) {
        // Stays null when there are no arguments or no navigation bundle in them. The pager
        // adapter then gets null.
        Bundle args = null;

        if (getArguments() != null) {
            args = getArguments().getBundle(NAVIGATION_BUNDLE_ARG);
        }

        mBillsPagerAdapter = new BillsPagerAdapter(getChildFragmentManager(), args, anyBillExist, hasLKConnection);
        viewPager.setAdapter(mBillsPagerAdapter);
        // The remembered page can be set only once the pager has its pages.
        setCurrentTab(getCurrentTab());

        if (args != null) {
            // The extra is a Tabs ordinal (SUMMARY when missing); a tab that is not shown opens the
            // first page.
            int tab = args.getInt("MainActivity.TAB_NAVIGATION_EXTRA", 0);
            setCurrentTab(mBillsPagerAdapter.getPosition(Tabs.values()[tab]));
            // Removing the bundle stops the requested tab from overriding the user's page the next
            // time showTabs runs.
            getArguments().putBundle(NAVIGATION_BUNDLE_ARG, null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The view is released first, then the controller is stored under TAG for the next
        // onCreateViewCustom, and the field is cleared.
        if (controller != null) {
            controller.onLossView();
            stateSaver.put(TAG, controller);
            controller = null;
        }
    }

    @Override
    public void setCurrentTab(int tab) {
        viewPager.setCurrentItem(tab);
    }

    @Override
    public int getCurrentTab() {
        // Returns -1 when no controller is attached.
        return controller == null ? -1 : controller.getCurrentTab();
    }

    @Override
    public Tabs getTab(int position) {
        return mBillsPagerAdapter.getTab(position);
    }

    @Override
    public String getTitle() {
        return getString(R.string.bills_title);
    }

    @Override
    public void setupTabs(TabLayout tabLayout) {
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Children are tried in fragment-manager order. The first AppFragment that returns true
        // ends the loop, and non-AppFragment children are skipped. The method returns false when
        // there are no children or none handles the press.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        boolean handled = false;

        for (Fragment f : fragments) {
            if (f instanceof AppFragment) {
                handled = ((AppFragment) f).onBackPressed();

                if (handled) {
                    break;
                }
            }
        }

        return handled;
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tabs;
    }

    /**
     * Implemented by pages, such as the invoices list, that take the navigation bundle.
     */
    public interface ScreenWithNavigationBundle {
        void setInfo(Bundle bundle);
    }

    /**
     * The order matters because the navigation extra carries an ordinal: 0 is SUMMARY, 1 is BILLS
     * and 2 is QR.
     */
    public enum Tabs {
        SUMMARY,
        BILLS,
        QR
    }
}
