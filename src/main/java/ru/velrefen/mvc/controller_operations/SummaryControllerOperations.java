/*
 * Contract for the summary screen controller: it refreshes data, starts single or bulk payments
 * with a PaymentInfo.Type, loads fast request services and accepts a navigation Bundle.
 */
package ru.velrefen.mvc.controller_operations;

import android.os.Bundle;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;

public interface SummaryControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    void refresh();

    void onSinglePay(ConfigurationItem account, PaymentInfo.Type type);

    void onBulkPay(AccountPaymentStatus amount, PaymentInfo.Type type);

    void loadAvailableFastRequestServiceList();

    void setNavigationBundle(Bundle navigationBundle);
}
