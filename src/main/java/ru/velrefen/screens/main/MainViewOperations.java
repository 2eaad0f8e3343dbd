/*
 * Receives the debt counters and request notifications that the main controller loads, each
 * delivered only while the view is attached.
 */
package ru.velrefen.screens.main;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Debts;
import ru.velrefen.repository.models.RequestsNotification;

interface MainViewOperations extends MVC.ViewOperations {
    void onDebtsNotificationsLoaded(Debts debts);
    void onRequestsNotificationsLoaded(List<RequestsNotification> notifications);
}
