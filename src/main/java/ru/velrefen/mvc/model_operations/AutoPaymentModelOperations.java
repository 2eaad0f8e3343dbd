/*
 * Model contract for turning auto payment on and off. Both calls take the same
 * AutoPaymentStartStopRequest and report the resulting AutoPayment through separate listener
 * types, with failures going to OnErrorListener.
 */
package ru.velrefen.mvc.model_operations;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.AutoPaymentStartStopRequest;

public interface AutoPaymentModelOperations extends MVC.ModelOperations {
    void start(AutoPaymentStartStopRequest autoPaymentData, OnAutoPaymentStartSuccess successListener,
               OnErrorListener errorListener);

    void stop(AutoPaymentStartStopRequest autoPaymentData, OnAutoPaymentStopSuccess successListener,
              OnErrorListener errorListener);

    interface OnAutoPaymentStartSuccess {
        void onStartSuccess(AutoPayment autoPayment);
    }

    interface OnAutoPaymentStopSuccess {
        void onStartSuccess(AutoPayment autoPayment);
    }
}
