/*
 * Shows a request's details as two swipeable tabs, info and chat, in the host activity's
 * TabLayout. The request id and an optional starting tab come from a nested navigation bundle in
 * the arguments. A TabsController, kept in a StateSaver across view recreation, remembers the
 * current tab. A page change updates the controller, clears that tab's notification marker, sends
 * a screen event and notifies the page through the adapter. onRequestInfoLoaded shows notification
 * markers only on the tab that is not on screen.
 */
package ru.velrefen.screens.requests.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.mvc.controller_operations.TabsControllerOperations;
import ru.velrefen.mvc.controllers.TabsController;
import ru.velrefen.mvc.model_operations.RequestModelOperations;
import ru.velrefen.mvc.view_operations.TabsViewOperations;
import ru.velrefen.repository.models.Request;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.base.TabsView;
import ru.velrefen.screens.main.MainActivity;

public class RequestTabsFragment extends PlaceholderFragment implements TabsViewOperations, TabsView, RequestModelOperations.RequestInfoListener {
    public static final String TAG = RequestTabsFragment.class.getName();
    /**
     * Key of the nested bundle that carries the request id and the optional tab index.
     */
    public final static String NAVIGATION_BUNDLE_ARG = "RequestTabsFragment.NAVIGATION_BUNDLE_ARG";
    /**
     * These match the INFO and CHAT ordinals of RequestInfoPagerAdapter.Pages.
     */
    public static final int INFO_TAB_IND = 0;
    public static final int CHAT_TAB_IND = 1;

    private RequestInfoPagerAdapter requestInfoPagerAdapter;
    private ViewPager viewPager;
    /**
     * Stores the controller under TAG in the activity's fragment manager.
     */
    private StateSaver<TabsControllerOperations<TabsViewOperations>> stateSaver;
    private TabsControllerOperations<TabsViewOperations> controller;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_request_tabs;
    }

    /**
     * Merges into any existing arguments so their other entries survive. Call it before the
     * fragment's state is saved, because setArguments fails after that.
     */
    public void setInfo(Bundle navigationArg) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBundle(NAVIGATION_BUNDLE_ARG, navigationArg);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View v) {
        stateSaver = new StateSaver<>(getActivity().getSupportFragmentManager());
        // Stays true when the controller is reused from this instance or the StateSaver. Only a
        // newly created controller without saved state counts as a first take.
        boolean restored = true;
        if (controller == null) {
            controller = stateSaver.get(TAG);
            if (controller == null) {
                controller = new TabsController<>();
                restored = false;
            }
        }
        controller.onTakeView(this, restored || savedInstanceState != null);

        AnalyticsHelper.sendScreenEvent("Заявка");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.request_pager);
        // Pages belong to this fragment's child manager; the request id is -1 when the arguments
        // lack it.
        requestInfoPagerAdapter = new RequestInfoPagerAdapter(getChildFragmentManager(), getRequestId());
        viewPager.setAdapter(requestInfoPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // controller is null between onDetach and the next onCreateViewCustom.
                if (controller != null) {
                    controller.setCurrentTab(position);
                }
                resetMarker(position);
                switch (position) {
                    case INFO_TAB_IND:
                        AnalyticsHelper.sendScreenEvent("Заявка");
                        break;
                    case CHAT_TAB_IND:
                        AnalyticsHelper.sendScreenEvent("Комментарии по заявке");
                        break;
                    default:
                        break;
                }

                requestInfoPagerAdapter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // A requested tab is applied once and then overwritten with -1, so later view creations
        // with the same arguments do not jump back to it.
        Bundle navigationBundle = getArguments() != null ? getArguments().getBundle(NAVIGATION_BUNDLE_ARG) : null;
        if (navigationBundle != null) {
            int tabToOpen = navigationBundle.getInt("MainActivity.TAB_NAVIGATION_EXTRA", -1);
            if (tabToOpen >= 0) {
                setCurrentTab(tabToOpen);
                navigationBundle.putInt("MainActivity.TAB_NAVIGATION_EXTRA", -1);
            }
        }
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    @Override
    public void setupTabs(TabLayout tabLayout) {
        // setupWithViewPager builds the tabs from the adapter, so viewPager must already have its
        // adapter from onViewCreated.
        tabLayout.setupWithViewPager(viewPager);
        // INFO starts highlighted, matching the pager's initial position 0.
        setCustomTabView(tabLayout, RequestInfoPagerAdapter.Pages.INFO.ordinal(), true);
        setCustomTabView(tabLayout, RequestInfoPagerAdapter.Pages.CHAT.ordinal(), false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Relies on the custom view that setCustomTabView installed on each tab.
                TextView text = tab.getCustomView().findViewById(R.id.title);
                if (text != null) {
                    text.setTextColor(ContextCompat.getColor(App.getContext(), R.color.accent_main_header));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = tab.getCustomView().findViewById(R.id.title);
                if (text != null) {
                    text.setTextColor(ContextCompat.getColor(App.getContext(), R.color.on_bkg_additional_header));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Drops the saved controller so it is not left behind after leaving this screen.
        stateSaver.remove(TAG);
        return false;
    }

    private void setCustomTabView(TabLayout tabLayout, int index, boolean selected) {
        // Markers start hidden, and onRequestInfoLoaded turns them on.
        ViewGroup tabHolder = (ViewGroup) getLayoutInflater().inflate(R.layout.tab_with_notification, null);
        TextView tabTitle = tabHolder.findViewById(R.id.title);
        tabTitle.setText(requestInfoPagerAdapter.getPageTitle(index));
        tabTitle.setTextColor(ContextCompat.getColor(App.getContext(),
                selected ? R.color.accent_main_header: R.color.on_bkg_additional_header));
        View marker = tabHolder.findViewById(R.id.marker);
        marker.setVisibility(View.INVISIBLE);
        tabLayout.getTabAt(index).setCustomView(tabHolder);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (controller != null) {
            controller.onLossView();
            // A removed fragment (back or closeLastFragment) is not restored, so nothing is kept.
            if (!isRemoving()) stateSaver.put(TAG, controller);
            controller = null;
        }
    }

    @Override
    public void setCurrentTab(int tabIndex) {
        // Clears the target tab's marker before switching; the page listener clears it again if
        // the page changes.
        resetMarker(tabIndex);
        if (viewPager != null) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public int getCurrentTab() {
        // Returns -1 while no controller is attached.
        return controller == null ? -1 : controller.getCurrentTab();
    }

    @Override
    public String getTitle() {
        // Locale.US keeps the digits ASCII; for id 42 the result is the request string followed by
        // " #42".
        return String.format(Locale.US, "%s #%d", getString(R.string.request), getRequestId());
    }

    @Override
    public void onRequestInfoLoaded(Request requestInfo) {
        if (getActivity() instanceof MainActivity && requestInfo != null) {
            TabLayout tabLayout = ((MainActivity) getActivity()).getTabLayout();
            // The info tab signals status or payment notifications, and the chat tab signals chat
            // notifications.
            setMarker(tabLayout, RequestInfoPagerAdapter.Pages.INFO, requestInfo.hasStatusNotification()
                    || requestInfo.hasPaymentNotification());
            setMarker(tabLayout, RequestInfoPagerAdapter.Pages.CHAT, requestInfo.hasChatNotification());
        }
    }

    private long getRequestId() {
        long requestId = -1;
        if (getArguments() != null) {
            Bundle bundle = getArguments().getBundle(NAVIGATION_BUNDLE_ARG);
            if (bundle != null) {
                requestId = bundle.getLong("MainActivity.ENTITY_ID_TO_OPEN_EXTRA", -1);
            }
        }
        return requestId;
    }

    private void resetMarker(int tabInd) {
        if (tabInd == INFO_TAB_IND) {
            resetMarker(RequestInfoPagerAdapter.Pages.INFO);
        } else if (tabInd == CHAT_TAB_IND){
            resetMarker(RequestInfoPagerAdapter.Pages.CHAT);
        }
    }

    private void resetMarker(RequestInfoPagerAdapter.Pages tabInd) {
        // Reads the tab strip from the host activity.
        TabLayout tabLayout = ((MainActivity) getActivity()).getTabLayout();
        setMarker(tabLayout, tabInd, false);
    }

    private void setMarker(TabLayout tabLayout, RequestInfoPagerAdapter.Pages tabInd, boolean value) {
        TabLayout.Tab tab = tabLayout.getTabAt(tabInd.ordinal());
        if (tab != null && tab.getCustomView() != null) {
            View marker = tab.getCustomView().findViewById(R.id.marker);
            // A marker shows only when requested and its tab is not current; for example, a chat
            // notification while CHAT is on screen stays hidden.
            marker.setVisibility(value && tabInd.ordinal() != viewPager.getCurrentItem()
                    ? View.VISIBLE : View.GONE);
        }
    }
}
