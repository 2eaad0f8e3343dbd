/*
 * Declares the dashboard actions a view calls on its controller: unrated-request prompt buttons,
 * service taps, news and service reloads, payment and app-link sharing.
 */
package ru.velrefen.screens.dashboard;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.repository.models.Service;

interface DashboardControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void onUnratedRequestCloseClicked();

    void onUnratedRequestNeverAskClicked();

    void onUnratedRequestAllRated();

    void onServiceClicked(Service service);

    void updateNews();

    void updateServices();

    void refresh();

    void pay(AccountPaymentStatus accountPaymentStatus);

    void loadAppLink();
}
