/*
 * Maps each navigation screen constant to a fragment class and builds instances of it by
 * reflection. newInstance stores the constant and its name in the arguments, so getScreen and
 * getName later read back the screen a fragment was created for. Each constant also records the
 * NavigationSections entry it belongs to.
 */
package ru.velrefen.screens.base;

import android.os.Bundle;

import ru.velrefen.fragments.ActualInvoicesFragment;
import ru.velrefen.fragments.MyInvoicesFragment;
import ru.velrefen.fragments.RequestInvoicesFragment;
import ru.velrefen.fragments.SetRequestReviewFragment;
import ru.velrefen.screens.adverts.search.AdvertsSearchFragment;
import ru.velrefen.screens.profile.ProfileFragment;
import ru.velrefen.screens.profile.VerifyProfileFragment;
import ru.velrefen.screens.requests.details.RequestTabsFragment;
import ru.velrefen.screens.requests.search.RequestsSearchFragment;
import ru.velrefen.screens.services.list.ServicesSearchResultFragment;
import ru.velrefen.screens.services.search.ServiceSearchFragment;
import ru.velrefen.widgets.NavigationSections;

public abstract class PlaceholderFragment extends AppFragment {

    public static final String ARG_SCREEN = "PlaceholderFragment.ARG_SCREEN";
    public static final String ARG_SCREEN_NAME = "PlaceholderFragment.ARG_SCREEN_NAME";

    public static PlaceholderFragment newInstance(NavigationFragmentScreen screen) {
        Bundle args = new Bundle();
        // Both the enum and its name are stored, so getName reads a plain string without
        // deserialising the enum.
        args.putSerializable(ARG_SCREEN, screen);
        args.putString(ARG_SCREEN_NAME, screen.name());
        // Returns null when instantiation fails, so callers must handle a null fragment; arguments
        // are set only on a real instance.
        PlaceholderFragment fragment = createFragment(screen);
        if (fragment != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    public String getName() {
        if (getArguments() != null) {
            // Without arguments, for example when the fragment was not built through newInstance,
            // the name is empty.
            return getArguments().getString(ARG_SCREEN_NAME);
        }
        return "";
    }

    public NavigationFragmentScreen getScreen() {
        // Requires arguments set through newInstance; otherwise getArguments is null.
        return (NavigationFragmentScreen) getArguments().getSerializable(ARG_SCREEN);
    }

    private static PlaceholderFragment createFragment(NavigationFragmentScreen screen) {
        try {
            // Needs an accessible no-argument constructor. Any failure, including a class that is
            // not a PlaceholderFragment and so fails the cast, is printed and yields null.
            return (PlaceholderFragment) screen.getFragmentClass().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For example, FRAGMENT_PROFILE creates a ProfileFragment whose ARG_SCREEN_NAME is
     * "FRAGMENT_PROFILE" and whose parent section is DASHBOARD. Several screens can share one
     * section, such as the four under REQUESTS.
     */
    public enum NavigationFragmentScreen {
        FRAGMENT_PROFILE(ProfileFragment.class, NavigationSections.DASHBOARD),
        FRAGMENT_SERVICES_SEARCH(ServiceSearchFragment.class, NavigationSections.SERVICES),
        FRAGMENT_SPECIFIED_SERVICE(ServicesSearchResultFragment.class, NavigationSections.SERVICES),
        FRAGMENT_REQUEST_INFO(RequestTabsFragment.class, NavigationSections.REQUESTS),
        FRAGMENT_REQUEST_PAYMENTS(RequestInvoicesFragment.class, NavigationSections.REQUESTS),
        FRAGMENT_REQUESTS_SEARCH(RequestsSearchFragment.class, NavigationSections.REQUESTS),
        FRAGMENT_SET_REQUEST_REVIEW(SetRequestReviewFragment.class, NavigationSections.REQUESTS),
        FRAGMENT_VERIFY_USER(VerifyProfileFragment.class, NavigationSections.COUNTERS),
        FRAGMENT_MY_INVOICES(MyInvoicesFragment.class, NavigationSections.COUNTERS),
        FRAGMENT_ACTUAL_INVOICES(ActualInvoicesFragment.class, NavigationSections.COUNTERS),
        FRAGMENT_ADVERTS_SEARCH(AdvertsSearchFragment.class, NavigationSections.ADVERTS),
        ;

        final Class<?> mFragmentClass;
        final NavigationSections parentSection;

        NavigationFragmentScreen(Class<?> fragmentClass, NavigationSections parentSection) {
            mFragmentClass = fragmentClass;
            this.parentSection = parentSection;
        }

        public Class<?> getFragmentClass() {
            return mFragmentClass;
        }

        public NavigationSections getParentSection() {
            return parentSection;
        }
    }
}
