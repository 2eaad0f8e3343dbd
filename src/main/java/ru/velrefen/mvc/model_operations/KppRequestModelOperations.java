package ru.velrefen.mvc.model_operations;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.NewKppRequestModel;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Transport;

/**
 * Looks up transport by its number and creates requests. Success delivers the loaded Transport or
 * the created Request.
 */
public interface KppRequestModelOperations extends MVC.ModelOperations {

    void getTransportInfo(String number, TransportInfoListener successListener, OnErrorListener errorListener);

    void createRequest(NewKppRequestModel newRequest, CreateRequestListener successListener,
                       OnErrorListener errorListener);

    interface TransportInfoListener {
        void onLoaded(Transport transport);
    }

    interface CreateRequestListener {
        void onCreated(Request request);
    }
}
