package ru.velrefen.mvc.controller_operations;

import ru.velrefen.mvc.MVC;

/**
 * Controller side of a list loaded page by page.
 */
public interface PaginationControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void loadNextPage();

    /**
     * Starts again from the first page; the loaded items are replaced when it arrives.
     */
    void reloadPages();

    /**
     * A page failed to load: the same page is requested by the next loadNextPage().
     */
    void onLoadingError();

    boolean allPagesLoaded();

    boolean isPageLoading();

    int getCurrentPage();

}
