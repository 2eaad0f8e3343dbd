/*
 * Starts or stops an auto payment with one asynchronous API call each. Both calls take the same
 * AutoPaymentStartStopRequest type and hand the server's AutoPayment body to their success
 * listener, while any error goes straight to the error listener.
 */
package ru.velrefen.mvc.models;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.AutoPaymentModelOperations;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.AutoPaymentStartStopRequest;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class AutoPaymentModel implements AutoPaymentModelOperations {

    @Override
    public void start(AutoPaymentStartStopRequest request, final OnAutoPaymentStartSuccess successListener,
                      final OnErrorListener errorListener) {
        // enqueue returns at once, so start itself gives no result; the outcome arrives later
        // through exactly one of the two callback methods below.
        RetrofitManager.getAPIService().startAutoPayment(request).enqueue(new RetrofitCallback<AutoPayment>() {
            @Override
            public void onSuccess(Call<AutoPayment> call, Response<AutoPayment> response) {
                successListener.onStartSuccess(response.body());
            }

            @Override
            public void onError(MVC.ModelError modelError) {
                errorListener.onError(modelError);
            }
        });
    }

    @Override
    public void stop(AutoPaymentStartStopRequest request, final OnAutoPaymentStopSuccess successListener,
                      final OnErrorListener errorListener) {
        // Uses the same request type as start; only the endpoint differs, and the returned
        // AutoPayment body is passed on unchanged.
        RetrofitManager.getAPIService().stopAutoPayment(request).enqueue(new RetrofitCallback<AutoPayment>() {
            @Override
            public void onSuccess(Call<AutoPayment> call, Response<AutoPayment> response) {
                successListener.onStartSuccess(response.body());
            }

            @Override
            public void onError(MVC.ModelError modelError) {
                errorListener.onError(modelError);
            }
        });
    }
}
