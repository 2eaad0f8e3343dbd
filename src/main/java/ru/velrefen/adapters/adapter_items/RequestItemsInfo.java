package ru.velrefen.adapters.adapter_items;

import ru.velrefen.repository.models.Request;

/**
 * Request details row with the ordered product and its count; it keeps the whole Request.
 */
public class RequestItemsInfo {

    private Request mRequest;

    public RequestItemsInfo(Request request) {
        mRequest = request;
    }

    public Request getRequest() {
        return mRequest;
    }
}
