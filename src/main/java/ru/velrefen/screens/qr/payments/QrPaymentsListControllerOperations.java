package ru.velrefen.screens.qr.payments;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.controller_operations.PaginationControllerOperations;

/**
 * Controller of the QR payments list. Paging comes from PaginationControllerOperations.
 */
interface QrPaymentsListControllerOperations<V extends MVC.ViewOperations> extends
        MVC.ControllerOperations<V>,
        PaginationControllerOperations<V> {
    void refreshData();
}
