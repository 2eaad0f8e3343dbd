/*
 * Hosts every bottom section and inner screen in one fragment container. Bottom sections replace
 * the container after the back stack is cleared, while inner screens are added over the current
 * fragment, which is hidden and kept on the back stack. After each change, onFragmentChanged lets
 * the top fragment set the title, toolbar, back arrow, tabs, menu and highlighted section.
 * Navigation intents reaching onCreate on first start, or onNewIntent later, are routed through
 * handleNavigation. A controller, kept across recreation through StateSaver, loads the badges and
 * receives the push device address, which is sent again whenever a local broadcast reports a
 * change.
 */
package ru.velrefen.screens.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenneno.android.push_lite.PushController;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import ru.velrefen.R;
import ru.velrefen.fragments.BillsTabFragment;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.pushes.MfmsPushBroadcastReceiver;
import ru.velrefen.repository.models.Debts;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.RequestsNotification;
import ru.velrefen.screens.adverts.details.AdvertDetailsActivity;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.base.AppFragment;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.base.PlaceholderFragment.NavigationFragmentScreen;
import ru.velrefen.screens.base.TabsView;
import ru.velrefen.screens.counters.list.CountersFragment;
import ru.velrefen.screens.documents.DocumentsListActivity;
import ru.velrefen.screens.requests.details.RequestTabsFragment;
import ru.velrefen.screens.requests.list.RequestsFragment;
import ru.velrefen.widgets.BottomNavigationView;
import ru.velrefen.widgets.NavigationSections;

/**
 * The main screen: the bottom navigation with its sections, the inner screens opened over them,
 * the toolbar and tab layout they share, and the debts and requests badges.
 * Navigation extras (from pushes and other screens) choose the section, tab, inner section and
 * entity to open.
 */
public class MainActivity extends AppActivity implements MainViewOperations,
        BottomNavigationView.SelectedSectionListener {

    /**
     * Also the key under which the controller is stored in StateSaver.
     */
    public static final String TAG = MainActivity.class.getName();
    /**
     * The section and screen extras hold enum ordinals, so they stay valid only while the order of
     * those enums is unchanged.
     */
    public static final String BOTTOM_SECTION_NAVIGATION_EXTRA = "MainActivity.BOTTOM_SECTION_NAVIGATION_EXTRA";
    public static final String SCREEN_NAVIGATION_EXTRA = "MainActivity.SCREEN_NAVIGATION_EXTRA";
    public static final String TAB_NAVIGATION_EXTRA = "MainActivity.TAB_NAVIGATION_EXTRA";
    public static final String INNER_SECTION_NAVIGATION_EXTRA = "MainActivity.INNER_SECTION_NAVIGATION_EXTRA";
    public static final String ENTITY_ID_TO_OPEN_EXTRA = "MainActivity.ENTITY_ID_TO_OPEN_EXTRA";
    public static final String OPEN_FROM_PUSH_EXTRA = "MainActivity.OPEN_FROM_PUSH_EXTRA";
    public static final String EXTRA_FOCUSED_SERVICE_ID = "MainActivity.EXTRA_FOCUSED_SERVICE_ID";
    public static final String EXTRA_FOCUSED_ADDRESS_ID = "MainActivity.EXTRA_FOCUSED_ADDRESS_ID";
    /** Dashboard "tabs" that pushes use for screens opened over the dashboard. */
    public static final int TAB_NEWS = 232;
    public static final int TAB_NEWS_COMMENT = 235;
    public static final int TAB_DOCUMENT = 547;

    private MainControllerOperations<MainViewOperations> controller;
    private StateSaver<MainControllerOperations<MainViewOperations>> stateSaver;
    private BottomNavigationView bottomNavigationView;
    private TabLayout tabLayout;
    private View mainIcon;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver deviceAddressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendDeviceAddress();
        }
    };

    /**
     * Starts a new task and clears the old one, so the main screen becomes the only screen in it.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Unlike open, this keeps the current task and only suppresses the transition animation.
     */
    public static void openWithoutAnimation(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * The intent a notification opens: the bundle holds the navigation extras.
     */
    public static Intent getPendingIntent(Context context, Bundle bundle) {
        return new Intent(context, MainActivity.class).putExtras(bundle);
    }

    public static Intent getOpenNavigationScreenIntent(NavigationSections section, Context context) {
        // CLEAR_TOP with SINGLE_TOP brings an existing main screen to the front and delivers the
        // intent to onNewIntent instead of creating a new instance.
        return new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(BOTTOM_SECTION_NAVIGATION_EXTRA, section.ordinal());
    }

    public static Intent getRequestOpenIntent(long requestId, Context context) {
        return new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(SCREEN_NAVIGATION_EXTRA, NavigationFragmentScreen.FRAGMENT_REQUEST_INFO.ordinal())
                .putExtra(TAB_NAVIGATION_EXTRA, 0)
                .putExtra(ENTITY_ID_TO_OPEN_EXTRA, requestId);
    }

    /**
     * Lets fragments refresh the badges without knowing their host; it does nothing when the host
     * is another activity.
     */
    public static void refreshBadges(Fragment fragment) {
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).refreshBadges();
        }
    }

    public static void refreshRequestsBadge(Fragment fragment) {
        if (fragment.getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) fragment.getActivity();
            // The controller is null once onDestroy has stored it away.
            if (activity.controller != null) activity.controller.refreshRequestsBadge();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabLayout = findViewById(R.id.tab_layout);
        mainIcon = findViewById(R.id.main_icon);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setSelectedSectionListener(this);
        // Keeps the toolbar and tabs in step whenever the back stack changes.
        getSupportFragmentManager().addOnBackStackChangedListener(this::onFragmentChanged);
        // Tabs and toolbar need the fragment's view, which a fragment added before onStart gets later.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle state) {
                // Only the fragment on top of the container counts; views created for hidden or
                // child fragments are ignored.
                if (f == getCurrentFragment()) onFragmentChanged();
            }
        }, false);

        stateSaver = new StateSaver<>(getSupportFragmentManager());
        // A controller stored by onDestroy is taken back, so its state survives recreation; a new
        // one is created only when none was stored.
        controller = stateSaver.get(TAG);
        if (controller == null) {
            controller = new MainController<>();
        }
        // The second argument tells the controller whether the activity is being restored.
        controller.onTakeView(this, savedInstanceState != null);

        LocalBroadcastManager.getInstance(this).registerReceiver(deviceAddressReceiver,
                new IntentFilter(MfmsPushBroadcastReceiver.DEVICE_ADDRESS_CHANGED_ACTION));
        // Sent once at start in case the push library already knows the address; later changes
        // arrive through the receiver.
        sendDeviceAddress();

        // On recreation the fragment manager restores the fragments, so the default section and
        // the intent's navigation apply only on first creation.
        if (savedInstanceState == null) {
            // The dashboard is selected first, so an intent's inner screen or activity opens over
            // it.
            bottomNavigationView.selectSection(NavigationSections.DASHBOARD);
            handleNavigation(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent returns the newest navigation.
        setIntent(intent);
        handleNavigation(intent);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceAddressReceiver);
        if (controller != null) {
            // The view is detached before the controller is stored, so the stored controller holds
            // no reference to this destroyed activity.
            controller.onLossView();
            stateSaver.put(TAG, controller);
            controller = null;
        }
        super.onDestroy();
    }

    private void sendDeviceAddress() {
        String deviceAddress = PushController.getInstance(this).getDeviceAddress();
        // Nothing is sent while the address is unknown or after the controller is gone.
        if (!TextUtils.isEmpty(deviceAddress) && controller != null) {
            controller.sendDeviceAddress(deviceAddress);
        }
    }

    /**
     * Opens what the navigation extras ask for: an inner screen, or a bottom section with its tab,
     * inner section and entity.
     */
    private void handleNavigation(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        if (extras.containsKey(SCREEN_NAVIGATION_EXTRA)) {
            // The extra must be a valid ordinal of NavigationFragmentScreen; it indexes the enum
            // values directly.
            NavigationFragmentScreen screen = NavigationFragmentScreen.values()[extras.getInt(SCREEN_NAVIGATION_EXTRA)];
            if (screen == NavigationFragmentScreen.FRAGMENT_REQUEST_INFO) {
                Bundle args = new Bundle();
                // The request screen expects the whole navigation bundle nested under its own
                // argument key, not merged into its arguments.
                args.putBundle(RequestTabsFragment.NAVIGATION_BUNDLE_ARG, extras);
                showScreen(screen, args);
            } else {
                showScreen(screen, extras);
            }
        } else if (extras.containsKey(BOTTOM_SECTION_NAVIGATION_EXTRA)) {
            NavigationSections section = NavigationSections.values()[extras.getInt(BOTTOM_SECTION_NAVIGATION_EXTRA)];
            // Without a tab extra, the tab is -1, which matches none of the dashboard cases.
            int tab = extras.getInt(TAB_NAVIGATION_EXTRA, -1);
            // News and news comments open as a separate activity over the dashboard. For example,
            // DASHBOARD with tab 235 selects the dashboard and starts AdvertDetailsActivity with
            // the whole extras bundle.
            if (section == NavigationSections.DASHBOARD && (tab == TAB_NEWS || tab == TAB_NEWS_COMMENT)) {
                forceSelectSection(section);
                startActivity(new Intent(this, AdvertDetailsActivity.class).putExtra("ARG_NAVIGATION_BUNDLE", extras));
            } else if (section == NavigationSections.DASHBOARD && tab == TAB_DOCUMENT) {
                forceSelectSection(section);
                startActivity(new Intent(this, DocumentsListActivity.class).putExtras(extras));
            } else {
                // Other sections get their fragment from the bar without showing it, receive their
                // navigation data, and only then are shown.
                PlaceholderFragment fragment = createSectionFragment(section);
                if (fragment instanceof BillsTabFragment) {
                    ((BillsTabFragment) fragment).setInfo(extras);
                } else if (fragment instanceof CountersFragment && extras.containsKey(ENTITY_ID_TO_OPEN_EXTRA)) {
                    ((CountersFragment) fragment).setInfo(extras.getLong(ENTITY_ID_TO_OPEN_EXTRA));
                }
                showSectionFragment(section, fragment);
            }
        }
    }

    private PlaceholderFragment createSectionFragment(NavigationSections section) {
        // The bar creates the fragment and hands it back here; the fragment is shown after the
        // caller has added its navigation arguments.
        pendingSectionFragment = true;
        // The bar calls showSelectedSectionFragment during this call; the flag makes that call do
        // nothing, so the fragment is not shown before its arguments are set.
        PlaceholderFragment fragment = bottomNavigationView.forceSelectSection(section);
        pendingSectionFragment = false;
        return fragment;
    }

    /**
     * True only while createSectionFragment is inside the bar's forceSelectSection.
     */
    private boolean pendingSectionFragment;

    @Override
    public void showSelectedSectionFragment(NavigationSections section, PlaceholderFragment fragment) {
        if (!pendingSectionFragment) {
            showSectionFragment(section, fragment);
        }
    }

    private void showSectionFragment(NavigationSections section, PlaceholderFragment fragment) {
        if (fragment == null) return;
        FragmentManager manager = getSupportFragmentManager();
        // All inner screens are popped first, so a section always starts with an empty back stack.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction()
                .replace(R.id.fragment_container, fragment, section.name())
                .commitNow();
        onFragmentChanged();
    }

    public PlaceholderFragment selectSection(NavigationSections section) {
        return bottomNavigationView.selectSection(section);
    }

    public PlaceholderFragment forceSelectSection(NavigationSections section) {
        return bottomNavigationView.forceSelectSection(section);
    }

    public void showScreen(NavigationFragmentScreen screen) {
        showScreen(screen, null);
    }

    /**
     * Opens an inner screen over the current section. The given bundle joins the screen's
     * arguments; the screen's own keys win.
     */
    public void showScreen(NavigationFragmentScreen screen, @Nullable Bundle bundle) {
        PlaceholderFragment fragment = PlaceholderFragment.newInstance(screen);
        // Screens without a fragment are ignored.
        if (fragment == null) return;
        if (bundle != null) {
            // The caller's bundle is copied, so the caller's own bundle is left unchanged.
            Bundle args = new Bundle(bundle);
            args.putAll(fragment.getArguments());
            fragment.setArguments(args);
        }
        FragmentManager manager = getSupportFragmentManager();
        // Screens such as the house info section start from an empty back stack instead of
        // stacking over inner screens.
        if (fragment.clearStackBeforeOpen()) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Highlights the screen's parent section even though the bar's own selection did not
        // change.
        bottomNavigationView.updateSectionSelection(screen.getParentSection());
        // The screen below is hidden, not replaced: its view and child fragments stay as they are
        // for when back returns to it.
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment below = getCurrentFragment();
        if (below != null) transaction.hide(below);
        transaction.add(R.id.fragment_container, fragment, screen.name())
                .addToBackStack(screen.name())
                .commit();
        // Runs the transaction now, so the new screen is current and the back stack listener has
        // updated the toolbar when this method returns.
        manager.executePendingTransactions();
    }

    public void openRequestInfoScreen(long requestId) {
        Bundle navigation = new Bundle();
        navigation.putInt(TAB_NAVIGATION_EXTRA, 0);
        navigation.putLong(ENTITY_ID_TO_OPEN_EXTRA, requestId);
        Bundle args = new Bundle();
        args.putBundle(RequestTabsFragment.NAVIGATION_BUNDLE_ARG, navigation);
        showScreen(NavigationFragmentScreen.FRAGMENT_REQUEST_INFO, args);
    }

    public void closeLastFragment() {
        // The pop runs asynchronously; the back stack listener updates the toolbar once it
        // happens.
        getSupportFragmentManager().popBackStack();
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public View getMainIcon() {
        return mainIcon;
    }

    public void updateRequestInfo(Request request) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof RequestTabsFragment) {
            ((RequestTabsFragment) fragment).onRequestInfoLoaded(request);
        }
    }

    public void refreshBadges() {
        if (controller != null) controller.refreshBadges();
    }

    @Nullable
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The toolbar, tabs and menu follow the fragment on top.
     */
    private void onFragmentChanged() {
        Fragment fragment = getCurrentFragment();
        // Skips the update while the top fragment is not an AppFragment or has no view yet; the
        // view-created callback calls this again later.
        if (!(fragment instanceof AppFragment) || fragment.getView() == null) return;
        AppFragment appFragment = (AppFragment) fragment;
        setToolbarTitle(appFragment.getTitle());
        appFragment.setupToolbar();
        if (getSupportActionBar() != null) {
            // The back arrow shows only when there is an inner screen to go back from and the
            // fragment asks for it.
            getSupportActionBar().setDisplayHomeAsUpEnabled(
                    getSupportFragmentManager().getBackStackEntryCount() > 0 && appFragment.showBackButton());
        }
        if (appFragment instanceof TabsView) {
            // Old tabs and their listeners are removed first, so the previous fragment's handlers
            // cannot fire for the new one.
            tabLayout.removeAllTabs();
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.setVisibility(View.VISIBLE);
            ((TabsView) appFragment).setupTabs(tabLayout);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        if (appFragment instanceof PlaceholderFragment) {
            // The section comes from the fragment's name. Unknown names leave the current
            // highlight unchanged.
            NavigationSections section = getSection((PlaceholderFragment) appFragment);
            if (section != null) bottomNavigationView.updateSectionSelection(section);
        }
        invalidateOptionsMenu();
    }

    @Nullable
    private NavigationSections getSection(PlaceholderFragment fragment) {
        // Section names are checked first, then inner screen names, which map to their parent
        // section; for example, the request screen's name highlights the section that screen
        // declares as its parent.
        String name = fragment.getName();
        for (NavigationSections section : NavigationSections.values()) {
            if (section.name().equals(name)) return section;
        }
        for (NavigationFragmentScreen screen : NavigationFragmentScreen.values()) {
            if (screen.name().equals(name)) return screen.getParentSection();
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof AppFragment) {
            // Each AppFragment supplies a menu resource; invalidateOptionsMenu in
            // onFragmentChanged rebuilds the menu after each change.
            getMenuInflater().inflate(((AppFragment) fragment).getMenuId(), menu);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        // The top fragment may consume back itself, for example to close something it shows.
        if (fragment instanceof AppFragment && ((AppFragment) fragment).onBackPressed()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            // The pop is immediate, so the toolbar can be updated right away for the screen now on
            // top.
            onFragmentChanged();
            return;
        }
        // With an empty back stack, the default handling closes the activity.
        super.onBackPressed();
    }

    @Override
    public void onDebtsNotificationsLoaded(Debts debts) {
        bottomNavigationView.showDebtsNotifications(debts);
    }

    @Override
    public void onRequestsNotificationsLoaded(List<RequestsNotification> notifications) {
        bottomNavigationView.showRequestsNotifications(notifications);
        Fragment fragment = getCurrentFragment();
        // The requests list on top also gets the notifications, so it can mark the updated
        // requests.
        if (fragment instanceof RequestsFragment) {
            ((RequestsFragment) fragment).onRequestsNotificationLoaded(notifications);
        }
    }
}
