package ru.velrefen.screens.qr.button;

import java.util.List;

import ru.velrefen.mvc.MVC;

/**
 * The QR tab: scan and manual input buttons above the latest QR payments.
 */
interface QrButtonViewOperations extends MVC.ViewOperations {
    /**
     * Rows of the list: a header, the payments and, if there are more, a load-more row.
     */
    void showPayments(List<Object> payments);
}
