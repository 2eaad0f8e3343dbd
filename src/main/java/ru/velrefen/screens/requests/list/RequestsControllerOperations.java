/*
 * Contract for the request list controllers, adding init and refresh to the general controller and
 * pagination operations.
 */
package ru.velrefen.screens.requests.list;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.controller_operations.PaginationControllerOperations;

interface RequestsControllerOperations<V extends MVC.ViewOperations> extends
        MVC.ControllerOperations<V>,
        PaginationControllerOperations<V> {
    void init();

    void refresh();
}
