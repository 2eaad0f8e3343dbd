package ru.velrefen.screens.qr.new_receipt;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.QrData;

/**
 * Controller of the receipt form: holds the receipt data and gets the key for paying it.
 */
interface QrNewReceiptControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    /**
     * true when the data was read from a QR code rather than entered by hand.
     */
    boolean showRecognitionStatus();

    /**
     * Loads the payment key for the filled-in data, then opens the payment.
     */
    void loadPaymoKey(QrData data);

    QrData getQrData();
}
