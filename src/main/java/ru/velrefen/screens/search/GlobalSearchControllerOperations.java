package ru.velrefen.screens.search;

import ru.velrefen.mvc.MVC;

/**
 * Controller of a search screen. Only the result of the newest query reaches the view.
 */
public interface GlobalSearchControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void search(String query);

}
