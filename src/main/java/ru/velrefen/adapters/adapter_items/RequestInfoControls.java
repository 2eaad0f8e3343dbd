package ru.velrefen.adapters.adapter_items;

import ru.velrefen.repository.models.Request;

/**
 * Request details action buttons, shown while the request is not rated; it keeps the whole Request.
 */
public class RequestInfoControls {

    private Request mRequest;

    public RequestInfoControls(Request request) {
        mRequest = request;
    }

    public Request getRequest() {
        return mRequest;
    }
}
