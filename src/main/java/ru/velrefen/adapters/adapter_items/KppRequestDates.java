package ru.velrefen.adapters.adapter_items;

import ru.velrefen.repository.models.Request;

/**
 * Pass request details row with the visit start and end dates; it keeps the whole Request.
 */
public class KppRequestDates {

    private Request mRequest;

    public KppRequestDates(Request request) {
        mRequest = request;
    }

    public Request getRequest() {
        return mRequest;
    }
}
