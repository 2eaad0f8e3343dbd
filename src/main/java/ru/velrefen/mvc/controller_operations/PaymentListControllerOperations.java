package ru.velrefen.mvc.controller_operations;

import ru.velrefen.mvc.MVC;

/**
 * Controller of a paged invoice list. Paging comes from PaginationControllerOperations.
 */
public interface PaymentListControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V>, PaginationControllerOperations<V> {

    /**
     * Resets the paging state before the view is taken.
     */
    void init();

    void refreshData();

}
