/*
 * Model contract for badge counters. Every call is asynchronous and ends either in its result
 * listener or in the shared error listener.
 */
package ru.velrefen.mvc.model_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Debts;
import ru.velrefen.repository.models.RequestsNotification;

/**
 * Badge counters: debts per section and unread request notifications, and resetting one of them.
 */
public interface NotificationsModelOperations extends MVC.ModelOperations {
    void getDebtsCounters(DebtsCountersListener debtsCountersListener, MVC.ModelOperations.OnErrorListener onErrorListener);

    void getRequestsNotifications(RequestsNotificationListener notificationListener, MVC.ModelOperations.OnErrorListener onErrorListener);

    /**
     * Reset shares RequestsNotificationListener with getRequestsNotifications. On success it
     * therefore hands back a list of request notifications in the same form, not a single flag.
     */
    void resetRequestNotification(long requestId, String notificationType, RequestsNotificationListener notificationListener, MVC.ModelOperations.OnErrorListener onErrorListener);

    interface DebtsCountersListener {
        void onDebtsCountersLoaded(Debts debts);
    }

    interface RequestsNotificationListener {
        void onRequestsNotificationLoaded(List<RequestsNotification> notifications);
    }
}
