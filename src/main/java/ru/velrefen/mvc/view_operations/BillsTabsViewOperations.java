package ru.velrefen.mvc.view_operations;

import ru.velrefen.fragments.BillsTabFragment;

/**
 * The finance tabs; which of them are shown depends on the user's properties.
 */
public interface BillsTabsViewOperations extends TabsViewOperations {

    void showTabs(boolean anyBillExist, boolean hasLKConnection);

    BillsTabFragment.Tabs getTab(int position);

}
