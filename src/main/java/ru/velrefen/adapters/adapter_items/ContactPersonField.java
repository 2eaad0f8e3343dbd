/*
 * Holds the Request given at construction and hands it back through its only getter.
 */
package ru.velrefen.adapters.adapter_items;

import ru.velrefen.repository.models.Request;

public class ContactPersonField {

    private Request mRequest;

    public ContactPersonField(Request request) {
        mRequest = request;
    }

    public Request getRequest() {
        return mRequest;
    }
}
