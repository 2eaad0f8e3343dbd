package ru.velrefen.adapters.adapter_items;

import ru.velrefen.repository.models.Request;

/**
 * Request details row with the given rating; it keeps the whole Request.
 */
public class RequestRating {

    private Request mRequest;

    public RequestRating(Request request) {
        mRequest = request;
    }

    public Request getRequest() {
        return mRequest;
    }
}
