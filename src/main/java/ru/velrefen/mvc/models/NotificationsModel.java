/*
 * Fetches debt counters and request notifications from the main API service, and resets a single
 * request notification. Each response body goes unchanged to the given listener, and each failure
 * goes unchanged to the error listener. Reset and fetch share one listener type, so the list
 * returned after a reset is delivered exactly like a fresh load.
 */
package ru.velrefen.mvc.models;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.NotificationsModelOperations;
import ru.velrefen.repository.models.Debts;
import ru.velrefen.repository.models.RequestsNotification;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class NotificationsModel implements NotificationsModelOperations {

    /**
     * Takes no parameters; the Debts body is passed straight to the listener without inspection.
     */
    @Override
    public void getDebtsCounters(final DebtsCountersListener debtsCountersListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().getDebtsCounters().enqueue(new RetrofitCallback<Debts>() {
            @Override
            public void onSuccess(Call<Debts> call, final Response<Debts> response) {
                debtsCountersListener.onDebtsCountersLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * The whole notification list from the response is delivered in one call; there is no paging
     * here.
     */
    @Override
    public void getRequestsNotifications(final RequestsNotificationListener notificationListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().getRequestsNotifications().enqueue(new RetrofitCallback<List<RequestsNotification>>() {
            @Override
            public void onSuccess(Call<List<RequestsNotification>> call, final Response<List<RequestsNotification>> response) {
                notificationListener.onRequestsNotificationLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * The request id and notification type select which notification to reset. The server replies
     * with a notification list, which goes through onRequestsNotificationLoaded, so the caller can
     * replace its current list with it.
     */
    @Override
    public void resetRequestNotification(long requestId, String notificationType, final RequestsNotificationListener notificationListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().resetRequestNotification(requestId, notificationType).enqueue(new RetrofitCallback<List<RequestsNotification>>() {
            @Override
            public void onSuccess(Call<List<RequestsNotification>> call, final Response<List<RequestsNotification>> response) {
                notificationListener.onRequestsNotificationLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }
}
