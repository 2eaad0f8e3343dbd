package ru.velrefen.screens.base;

import com.google.android.material.tabs.TabLayout;

/**
 * A screen with tabs: the host hands it the shared TabLayout to fill with its own tabs.
 */
public interface TabsView {
    void setupTabs(TabLayout tabLayout);
}
