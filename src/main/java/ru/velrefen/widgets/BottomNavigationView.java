/*
 * Builds a bottom navigation bar from the navigation sections and hides the meter and house-info
 * sections according to loaded properties. Sections beyond the configured item count go into an
 * additional menu that a "more" button opens. Each button is tagged with its section, and
 * selection tinting and badges find buttons through that tag. Selecting a section creates its
 * fragment and hands it to the listener. Notification counts are cached per section so that badges
 * can be put back after the menu is rebuilt.
 */
package ru.velrefen.widgets;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.ImagesHelper;
import ru.velrefen.mvc.models.PropertiesModel;
import ru.velrefen.repository.models.Debts;
import ru.velrefen.repository.models.Properties;
import ru.velrefen.repository.models.RequestsNotification;
import ru.velrefen.screens.base.PlaceholderFragment;

public class BottomNavigationView extends RelativeLayout {

    /**
     * When more sections are visible than this resource value, one of these slots goes to the
     * "more" button.
     */
    private final int maxBottomSectionCount = getResources().getInteger(R.integer.bottom_menu_items_count);
    private ViewGroup bottomNavigationContainer;
    private ViewGroup additionalMenuView;
    private View additionalMenuButton;
    private TextView additionalMenuBadge;
    /**
     * Null until the first selection. setColorFilter returns early when no view carries the given
     * tag.
     */
    private NavigationSections mCurrentSelectedSection = null;
    /**
     * Keeps the last counts from the debts and requests updates, so compileMenu can put badges
     * back on freshly inflated buttons.
     */
    private EnumMap<NavigationSections, Integer> cachedNotifications = new EnumMap<>(NavigationSections.class);
    /**
     * Holds the properties from the last menu build. It stays null until that build, and the null
     * forces the first build.
     */
    private Properties cachedProperties;
    private SelectedSectionListener onSelectedSectionListener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.widget_bottom_navigation, this);

        bottomNavigationContainer = findViewById(R.id.horizontal_navigation);
        additionalMenuBadge = findViewById(R.id.additional_menu_badge);
        additionalMenuButton = findViewById(R.id.section_more);
        additionalMenuView = findViewById(R.id.additional_menu);

        additionalMenuBadge.setVisibility(View.GONE);

        setupAdditionalMenu();
        updateSectionsVisibility();
    }

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public void setSelectedSectionListener(SelectedSectionListener onSelectedSectionListener) {
        this.onSelectedSectionListener = onSelectedSectionListener;
    }

    /**
     * Clearing the current section first gets past the same-section guard in selectSection, so the
     * fragment is created again even when that section is already selected.
     */
    public PlaceholderFragment forceSelectSection(NavigationSections section) {
        deselectSection(mCurrentSelectedSection);
        mCurrentSelectedSection = null;
        return selectSection(section);
    }

    /**
     * Returns null without calling the listener when the section is null or already selected.
     */
    public PlaceholderFragment selectSection(NavigationSections section) {
        if (section == null || mCurrentSelectedSection == section)
            return null;

        deselectSection(mCurrentSelectedSection);

        additionalMenuView.setVisibility(View.GONE);

        PlaceholderFragment fragment = section.createFragment();
        Bundle args = new Bundle();
        args.putString("PlaceholderFragment.ARG_SCREEN_NAME", section.name());
        fragment.setArguments(args);
        if (onSelectedSectionListener != null) {
            onSelectedSectionListener.showSelectedSectionFragment(section, fragment);
        }
        mCurrentSelectedSection = section;
        setColorFilter(mCurrentSelectedSection, R.color.accent_main_navigation);

        // Every selection queries the properties again. The menu is rebuilt only if the flags that
        // matter have changed.
        updateSectionsVisibility();

        return fragment;
    }

    /**
     * Marks a section as selected and tints it. It creates no fragment, does not call the listener
     * and does not re-check the properties.
     */
    public void updateSectionSelection(NavigationSections section) {
        if (section == null || mCurrentSelectedSection == section)
            return;

        deselectSection(mCurrentSelectedSection);

        additionalMenuView.setVisibility(View.GONE);
        mCurrentSelectedSection = section;
        setColorFilter(mCurrentSelectedSection, R.color.accent_main_navigation);
    }

    /**
     * Replaces the bills and counters counts, then redraws every badge.
     */
    public void showDebtsNotifications(Debts debts) {
        cachedNotifications.put(NavigationSections.BILLS, debts.getBills());
        cachedNotifications.put(NavigationSections.COUNTERS, debts.getMeters());
        showBadges();
    }

    /**
     * Adds up the counts of all notifications into the requests badge. An empty list gives 0,
     * which hides that badge.
     */
    public void showRequestsNotifications(List<RequestsNotification> list) {
        int count = 0;
        for (RequestsNotification notification : list) {
            count += notification.getCount();
        }
        cachedNotifications.put(NavigationSections.REQUESTS, count);
        showBadges();
    }

    private void updateSectionsVisibility() {
        PropertiesModel propertiesModel = new PropertiesModel();
        propertiesModel.getProperties(properties -> {
            // Only the meters and house-info flags are compared, because they are the only
            // properties compileMenu uses to choose sections.
            if (cachedProperties == null
                    || cachedProperties.isMetersActive() != properties.isMetersActive()
                    || cachedProperties.isHouseInfoEnable() != properties.isHouseInfoEnable()) {
                compileMenu(properties);
            }
        }, null);
    }

    private void compileMenu(Properties properties) {
        // The properties are cached before inflating, so a later refresh with the same flags skips
        // the rebuild even if inflation below returns early.
        cachedProperties = properties;
        List<NavigationSections> visibleSections = new ArrayList<>();
        for (NavigationSections section : NavigationSections.getValuesInOrder()) {
            //TODO if new section appears, it will need to add new params from properties to this condition
            if ((section != NavigationSections.COUNTERS || properties.isMetersActive())
                    && (section != NavigationSections.HOUSE_INFO || properties.isHouseInfoEnable())) {
                visibleSections.add(section);
            }
        }
        // Example with a maximum of 5: seven visible sections overflow, so the first 4 go on the
        // bar next to the "more" button and the other 3 go to the additional menu. With exactly 5
        // visible, all 5 go on the bar and the button is hidden.
        final boolean overflow = visibleSections.size() > maxBottomSectionCount;
        additionalMenuButton.setVisibility(overflow ? View.VISIBLE : View.GONE);

        clearMenu(bottomNavigationContainer);
        clearMenu(additionalMenuView);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }

        final int bottomMenuSectionCount = overflow ? maxBottomSectionCount - 1 : visibleSections.size();
        // Going backwards and inserting at index 0 keeps the buttons in section order, ahead of
        // the one child that clearMenu leaves in place.
        for (int i = bottomMenuSectionCount - 1; i >= 0; i--) {
            NavigationSections section = visibleSections.get(i);
            View button = createButton(inflater, R.layout.item_bottom_navigation_button, section);
            bottomNavigationContainer.addView(button, 0);
        }

        // Every child, including the one kept by clearMenu, gets weight 1 so they share the width
        // equally. The casts need each child to be a LinearLayout with LinearLayout parameters.
        for (int i = 0; i < bottomNavigationContainer.getChildCount(); i++) {
            LinearLayout button = (LinearLayout) bottomNavigationContainer.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.weight = 1;
            button.setLayoutParams(layoutParams);
        }

        if (overflow) {
            //menu button is the last, so iterate from the end
            for (int i = visibleSections.size() - 1; i >= bottomMenuSectionCount; i--) {
                NavigationSections section = visibleSections.get(i);
                View button = createButton(inflater, R.layout.item_additional_menu_button, section);
                additionalMenuView.addView(button, 0);
            }
        }

        // New buttons start in the default tint, so the accent is applied again to the selected
        // section's new button.
        setColorFilter(mCurrentSelectedSection, R.color.accent_main_navigation);
        if (!cachedNotifications.isEmpty()) {
            showBadges();
        }
    }

    private View createButton(LayoutInflater inflater, @LayoutRes int layoutRes, NavigationSections section) {
        LinearLayout button = (LinearLayout) inflater.inflate(layoutRes, this, false);
        button.setTag(section);
        ImageView icon = button.findViewById(R.id.icon);
        if (icon != null) {
            icon.setImageResource(section.iconResId);
            ImagesHelper.tintImageView(icon, R.color.on_bkg_additional_navigation);
        }
        TextView label = button.findViewById(R.id.label);
        if (label != null) {
            label.setText(section.labelResId);
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.on_bkg_additional_navigation));
        }
        TextView badge = button.findViewById(R.id.badge);
        if (badge != null) {
            badge.setVisibility(GONE);
        }

        button.setOnClickListener((View view) -> selectSection(section));

        return button;
    }

    /**
     * Removes children from the front until only one is left, so each menu keeps its last child
     * from the layout.
     */
    private void clearMenu(ViewGroup menu) {
        while (menu.getChildCount() > 1) {
            menu.removeViewAt(0);
        }
    }

    private void setupAdditionalMenu() {
        additionalMenuButton.setOnClickListener((View view) -> additionalMenuView.setVisibility(View.VISIBLE));
        additionalMenuView.findViewById(R.id.collapse_menu_button).setOnClickListener((View view) -> additionalMenuView.setVisibility(View.GONE));
        additionalMenuView.setVisibility(View.GONE);
    }

    private void deselectSection(NavigationSections section) {
        setColorFilter(section, R.color.on_bkg_additional_navigation);
    }

    /**
     * findViewWithTag searches the whole widget, so this works for buttons both on the bar and in
     * the additional menu.
     */
    private void setColorFilter(NavigationSections section, @ColorRes int colorResId) {
        Context context = App.getContext();
        View layout = findViewWithTag(section);
        if (layout == null) {
            return;
        }
        TextView label = layout.findViewById(R.id.label);
        if (label != null) {
            label.setTextColor(ContextCompat.getColor(context, colorResId));
        }
        ImageView icon = layout.findViewById(R.id.icon);
        if (icon != null) {
            ImagesHelper.tintImageView(icon, colorResId);
        }
    }

    /**
     * Every section's own badge is refreshed here. For example, requests with 3 and house info
     * with 2, both placed in the menu, give a "more" badge of 5.
     */
    private void showBadges() {
        int additionNotificationCount = 0;
        for (NavigationSections section : NavigationSections.values()) {
            showBadge(section);
            // Only sections whose buttons sit in the additional menu feed the "more" badge.
            if (additionalMenuView.findViewWithTag(section) != null) {
                additionNotificationCount += getNotificationsCount(section);
            }
        }
        additionalMenuBadge.setVisibility(additionNotificationCount > 0 ? View.VISIBLE : View.GONE);
        additionalMenuBadge.setText(String.valueOf(additionNotificationCount));

    }

    /**
     * Skips sections that have no button, and buttons whose layout has no badge view.
     */
    private void showBadge(NavigationSections section) {
        int notificationCount = getNotificationsCount(section);
        View view = findViewWithTag(section);
        if (view == null) {
            return;
        }
        TextView badge = view.findViewById(R.id.badge);
        if (badge == null) {
            return;
        }
        badge.setText(String.valueOf(notificationCount));
        badge.setVisibility(notificationCount > 0 ? View.VISIBLE : View.GONE);

    }

    /**
     * A section that has never been reported counts as 0.
     */
    private int getNotificationsCount(NavigationSections section) {
        return cachedNotifications.containsKey(section) ? cachedNotifications.get(section) : 0;
    }


    public interface SelectedSectionListener {
        void showSelectedSectionFragment(NavigationSections section, PlaceholderFragment fragment);
    }

}
