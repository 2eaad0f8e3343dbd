package ru.velrefen.screens.qr.button;

import ru.velrefen.mvc.MVC;

/**
 * Controller of the QR tab: loads the latest QR payments.
 */
interface QrButtonControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    void refreshData();
}
