/*
 * Hosts the request list pages in a ViewPager whose tabs live in the activity's TabLayout, giving
 * each tab a custom view with a title and a notification marker. A TabsController keeps the
 * selected tab: it is stored in a StateSaver on detach and picked up again when the view is
 * rebuilt, and page changes from swiping are passed back to it. Notification results show markers
 * on tabs that are not currently visible, and selecting a page clears that page's marker. A
 * request id stored with setInfo is used once, on the next resume, to open that request's info
 * screen.
 */
package ru.velrefen.screens.requests.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.pagers.RequestsPagerAdapter;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.mvc.controller_operations.TabsControllerOperations;
import ru.velrefen.mvc.controllers.TabsController;
import ru.velrefen.mvc.model_operations.NotificationsModelOperations;
import ru.velrefen.mvc.view_operations.TabsViewOperations;
import ru.velrefen.repository.models.RequestsNotification;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.base.TabsView;
import ru.velrefen.screens.main.MainActivity;

public class RequestsFragment extends PlaceholderFragment
		implements TabsViewOperations, TabsView, NotificationsModelOperations.RequestsNotificationListener
{
	/**
	 * Also the key under which the controller is stored in and read back from the StateSaver.
	 */
	public final static String TAG = RequestsFragment.class.getName();

	/**
	 * Null between onDetach and the next onCreateViewCustom; getCurrentTab returns -1 during that
	 * gap.
	 */
	private TabsControllerOperations<TabsViewOperations> controller;
	private RequestsPagerAdapter requestsPagerAdapter;
	private ViewPager viewPager;

	private StateSaver<TabsControllerOperations<TabsViewOperations>> stateSaver;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		AnalyticsHelper.sendScreenEvent("\u0421\u043f\u0438\u0441\u043e\u043a \u0437\u0430\u044f\u0432\u043e\u043a");
	}

	@Override
	public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view)
	{
		viewPager = view.findViewById(R.id.pager);

		requestsPagerAdapter = new RequestsPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(requestsPagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position)
			{
				if (controller != null)
					controller.setCurrentTab(position);
				// Whatever the count, the marker of the page the user has just opened is hidden.
				resetMarker(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// The controller survives view recreation through the state saver
		stateSaver = new StateSaver<>(getActivity().getSupportFragmentManager());
		// True when the controller was kept in the field or found in the saver; a fresh controller
		// also counts as restoring when savedInstanceState is present.
		boolean restored = false;
		if (controller == null)
		{
			controller = stateSaver.get(TAG);
			if (controller == null)
			{
				controller = new TabsController<>();
			}
			else
			{
				restored = true;
			}
		}
		else
		{
			restored = true;
		}
		// Called after the pager and adapter exist, because the controller can call back
		// setCurrentTab, which uses viewPager.
		controller.onTakeView(this, restored || savedInstanceState != null);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The id argument is removed after this check, so a later resume does not open the same
		// request again.
		checkRequestId();
		MainActivity.refreshRequestsBadge(this);
	}

	@Override
	public void setupTabs(TabLayout tabsLayout)
	{
		tabsLayout.setupWithViewPager(viewPager);
		// Must follow setupWithViewPager, which creates the tabs that getTabAt returns. The NEW
		// tab starts with the selected color and CLOSED with the unselected one.
		setCustomTabView(tabsLayout, RequestsPagerAdapter.Pages.NEW.ordinal(), true);
		setCustomTabView(tabsLayout, RequestsPagerAdapter.Pages.CLOSED.ordinal(), false);

		tabsLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				// Relies on every tab having a custom view from setCustomTabView; a tab without
				// one would throw here.
				TextView title = tab.getCustomView().findViewById(R.id.title);
				if (title != null)
					title.setTextColor(ContextCompat.getColor(App.getContext(), R.color.accent_main_header));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{
				TextView title = tab.getCustomView().findViewById(R.id.title);
				if (title != null)
					title.setTextColor(ContextCompat.getColor(App.getContext(), R.color.on_bkg_additional_header));
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab)
			{

			}
		});
	}

	private void setCustomTabView(TabLayout tabsLayout, int position, boolean isSelected)
	{
		// Inflated with no parent, so the tab decides how the view is laid out.
		ViewGroup customView = (ViewGroup) getLayoutInflater().inflate(R.layout.tab_with_notification, null);
		TextView title = customView.findViewById(R.id.title);
		title.setText(requestsPagerAdapter.getPageTitle(position));
		int color = ContextCompat.getColor(App.getContext(), isSelected ? R.color.accent_main_header : R.color.on_bkg_additional_header);
		title.setTextColor(color);
		// Each marker starts hidden; only setMarker makes it visible.
		customView.findViewById(R.id.marker).setVisibility(View.INVISIBLE);
		tabsLayout.getTabAt(position).setCustomView(customView);
	}

	private void checkRequestId()
	{
		if (getArguments() != null)
		{
			// Defaults to -1, so only a positive stored id opens a screen; zero or a missing id is
			// ignored.
			long requestId = getArguments().getLong("RequestId", -1);
			if (requestId > 0)
			{
				MainActivity activity = getMainActivity();
				if (activity != null)
					activity.openRequestInfoScreen(requestId);
			}
			// Removed even when no screen was opened, so a stale id is never used on a later
			// resume.
			getArguments().remove("RequestId");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		if (controller != null)
		{
			// The controller is detached from this view and kept under TAG, so the next instance's
			// onCreateViewCustom can reuse it.
			controller.onLossView();
			stateSaver.put(TAG, controller);
			controller = null;
		}
	}

	@Override
	public void setCurrentTab(int position)
	{
		// Clears the target page's marker before switching the pager to it.
		resetMarker(position);
		viewPager.setCurrentItem(position);
	}

	@Override
	public int getCurrentTab()
	{
		if(controller == null)
			return -1;
		return controller.getCurrentTab();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.search)
		{
			getMainActivity().showScreen(PlaceholderFragment.NavigationFragmentScreen.FRAGMENT_REQUESTS_SEARCH);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Can be called before the fragment is shown; an arguments bundle is created if none exists,
	 * and checkRequestId reads the id on resume.
	 */
	public void setInfo(long requestId)
	{
		if (getArguments() == null)
			setArguments(new Bundle());

		getArguments().putLong("RequestId", requestId);
	}

	@Override
	public int getMenuId()
	{
		return R.menu.search_menu;
	}

	@Override
	public boolean showBackButton()
	{
		return false;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.fragment_tabs;
	}

	@Override
	public boolean clearStackBeforeOpen()
	{
		return true;
	}

	@Override
	public void onRequestsNotificationLoaded(List<RequestsNotification> notifications)
	{
		// The tab layout comes from MainActivity, so with any other host the notifications are
		// ignored.
		if (!(getActivity() instanceof MainActivity))
		{
			return;
		}

		if(notifications.isEmpty())
			return;

		TabLayout tabsLayout = ((MainActivity) getActivity()).getTabLayout();
		for (RequestsNotification notification : notifications)
		{
			RequestsPagerAdapter.Pages page;
			// Solved requests are counted on the CLOSED tab, the rest on NEW. If two notifications
			// map to the same page, the later one decides its marker.
			if (notification.isSolved())
				page = RequestsPagerAdapter.Pages.CLOSED;
			else
				page = RequestsPagerAdapter.Pages.NEW;

			setMarker(tabsLayout, page, notification.getCount());
		}
	}

	public void refresh()
	{
		// Only the page currently shown is refreshed.
		requestsPagerAdapter.refresh(viewPager.getCurrentItem());
	}

	private void setMarker(TabLayout tabsLayout, RequestsPagerAdapter.Pages page, int count)
	{
		TabLayout.Tab tab = tabsLayout.getTabAt(page.ordinal());
		if (tab == null || tab.getCustomView() == null)
			return;

		// Visible only for a positive count on a page that is not shown. For example, count 2 for
		// CLOSED while the pager is on NEW shows the marker; count 0, or the pager on CLOSED,
		// hides it.
		tab.getCustomView().findViewById(R.id.marker).setVisibility(count > 0 && page.ordinal() != viewPager.getCurrentItem() ? View.VISIBLE : View.GONE);
	}

	private void resetMarker(int position)
	{
		// Positions matching neither page leave all markers unchanged.
		if (position == RequestsPagerAdapter.Pages.NEW.ordinal())
			resetMarker(RequestsPagerAdapter.Pages.NEW);
		else if (position == RequestsPagerAdapter.Pages.CLOSED.ordinal())
			resetMarker(RequestsPagerAdapter.Pages.CLOSED);
	}

	private void resetMarker(RequestsPagerAdapter.Pages page)
	{
		// Casts the host to MainActivity to reach its tab layout.
		MainActivity activity = (MainActivity) getActivity();
		TabLayout tabsLayout = activity.getTabLayout();
		setMarker(tabsLayout, page, 0);
	}
}
