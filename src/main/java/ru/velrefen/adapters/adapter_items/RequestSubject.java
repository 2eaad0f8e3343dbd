package ru.velrefen.adapters.adapter_items;

import ru.velrefen.repository.models.Request;

/**
 * Request details row with the subject (service name); it keeps the whole Request.
 */
public class RequestSubject {

    private Request mRequest;

    public RequestSubject(Request request) {
        mRequest = request;
    }

    public Request getRequest() {
        return mRequest;
    }
}
