package ru.velrefen.screens.qr.payments;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.view_operations.PaginationViewOperations;
import ru.velrefen.repository.models.QrPayment;

/**
 * The paged list of every QR payment.
 */
interface QrPaymentsListViewOperations extends MVC.ViewOperations, PaginationViewOperations<QrPayment> {
}
