/*
 * Remembers the selected tab index. The view stores it through setCurrentTab. When a view is taken
 * while restoring, the stored index is pushed back to that view so the same tab shows again.
 */
package ru.velrefen.mvc.controllers;

import ru.velrefen.mvc.controller_operations.TabsControllerOperations;
import ru.velrefen.mvc.view_operations.TabsViewOperations;

public class TabsController<V extends TabsViewOperations> extends MainController<V>
    implements TabsControllerOperations<V> {
    private int currentTab;

    @Override
    public void onTakeView(V view, boolean isFirstTake) {
        super.onTakeView(view, isFirstTake);
        if (isRestoring()) {
            getView().setCurrentTab(currentTab);
        }
    }

    @Override
    public void setCurrentTab(int tab) {
        currentTab = tab;
    }

    @Override
    public int getCurrentTab() {
        return currentTab;
    }
}
