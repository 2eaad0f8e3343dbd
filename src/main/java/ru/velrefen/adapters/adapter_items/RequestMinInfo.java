package ru.velrefen.adapters.adapter_items;

import ru.velrefen.repository.models.Request;

/**
 * Request details row with the number, status and creation date; it keeps the whole Request.
 */
public class RequestMinInfo {

    private Request mRequest;

    public RequestMinInfo(Request request) {
        mRequest = request;
    }

    public Request getRequest() {
        return mRequest;
    }
}
