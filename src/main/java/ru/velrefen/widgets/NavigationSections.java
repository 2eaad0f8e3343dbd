/*
 * Enumerates the navigation sections, each pairing a fragment class with an icon, a label and a
 * display position. The position is read from an integer resource while the enum constants are
 * created, so App.getContext() must already return a context the first time this enum is used.
 * getValuesInOrder rebuilds the sections into display order, and createFragment builds a section's
 * screen by reflection.
 */
package ru.velrefen.widgets;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.fragments.BillsTabFragment;
import ru.velrefen.screens.adverts.list.AdvertsListFragment;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.counters.list.CountersFragment;
import ru.velrefen.screens.dashboard.DashboardFragment;
import ru.velrefen.screens.house_info.HouseInfoFragment;
import ru.velrefen.screens.requests.list.RequestsFragment;
import ru.velrefen.screens.services.list.ServicesFragment;

public enum NavigationSections {

	DASHBOARD(DashboardFragment.class, R.drawable.ic_menu_home, R.string.nav_bar_dashboard, R.integer.DASHBOARD_POSITION),
	SERVICES(ServicesFragment.class, R.drawable.ic_menu_services, R.string.nav_bar_services, R.integer.SERVICES_POSITION),
	REQUESTS(RequestsFragment.class, R.drawable.ic_item, R.string.nav_bar_requests, R.integer.REQUESTS_POSITION),
	BILLS(BillsTabFragment.class, R.drawable.ic_menu_bill, R.string.nav_bar_bills, R.integer.BILLS_POSITION),
	COUNTERS(CountersFragment.class, R.drawable.ic_menu_counter, R.string.nav_bar_meters, R.integer.COUNTERS_POSITION),
	ADVERTS(AdvertsListFragment.class, R.drawable.ic_menu_news, R.string.nav_bar_news, R.integer.ADVERTS_POSITION),
	HOUSE_INFO(HouseInfoFragment.class, R.drawable.ic_menu_house_info, R.string.nav_bar_house_info, R.integer.HOUSE_POSITION);

	final Class<?> mFragmentClass;
	@DrawableRes final int iconResId;
	@StringRes final int labelResId;

	final int position;

	NavigationSections(Class<?> fragmentClass, @DrawableRes int iconResId, @StringRes int labelResId,
	                   @IntegerRes int positionResId) {
		this.mFragmentClass = fragmentClass;
		this.iconResId = iconResId;
		this.labelResId = labelResId;
		// Resolved once, when the enum is first loaded; resource changes after that are not seen.
		this.position = App.getContext().getResources().getInteger(positionResId);
	}

	/**
	 * Needs a public no-argument constructor, and the class must be a PlaceholderFragment; any
	 * failure is printed and yields null, which callers must handle.
	 */
	PlaceholderFragment createFragment() {
		try {
			return (PlaceholderFragment) mFragmentClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Puts each section at the index of its position, so the positions must be distinct and run
	 * from 0 to six; a duplicate leaves a null slot and an out-of-range value throws.
	 */
	static NavigationSections[] getValuesInOrder() {
		NavigationSections[] sections = new NavigationSections[NavigationSections.values().length];
		for (NavigationSections section : NavigationSections.values()) {
			sections[section.position] = section;
		}
		return sections;
	}

	public int getPosition() {
		return position;
	}
}
