package ru.velrefen.mvc.view_operations;

import ru.velrefen.mvc.MVC;

/**
 * A screen of tabs whose selected tab survives view recreation through its controller.
 */
public interface TabsViewOperations extends MVC.ViewOperations {

    void setCurrentTab(int tab);

    int getCurrentTab();

}
