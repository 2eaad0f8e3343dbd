package ru.velrefen.mvc.view_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;

/**
 * View side of a list loaded page by page: the first-load indicator, the items and the
 * "load more" binding that PaginationController drives.
 */
public interface PaginationViewOperations<T> extends MVC.ViewOperations {

    /**
     * Bound once, after the first page has arrived.
     */
    void bindPagination();

    void unbindPagination();

    void addItems(List<T> items);

    void clearItems();

    void showPaginationLoading();

    void hidePaginationLoading();

    void showLoading();

    void hideLoading();

}
