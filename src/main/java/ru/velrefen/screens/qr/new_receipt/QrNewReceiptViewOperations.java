/*
 * Callbacks the new-receipt controller uses to show receipt data, open payment with an optional
 * widget URL, and list configuration items.
 */
package ru.velrefen.screens.qr.new_receipt;

import androidx.annotation.NonNull;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.QrData;

interface QrNewReceiptViewOperations extends MVC.ViewOperations {
    void showQrReceipt(QrData qrData);
    void showPayScreen(QrData qrData, String url, PaymentInfo paymentInfo);
    void showConfigurationItem(@NonNull List<ConfigurationItem> configurationItems);
}
