package ru.velrefen.mvc.controller_operations;

import ru.velrefen.mvc.MVC;

/**
 * Keeps the index of the selected tab while the view is detached.
 */
public interface TabsControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void setCurrentTab(int tab);

    int getCurrentTab();

}
