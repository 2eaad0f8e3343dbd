/*
 * Pairs a Request with a list of Payment objects. The list is stored as the same reference the
 * caller passed, so later changes to that list show through getPayments.
 */
package ru.velrefen.adapters.adapter_items;

import java.util.List;

import ru.velrefen.repository.models.Payment;
import ru.velrefen.repository.models.Request;

public class RequestPayments {
    List<Payment> mPayments;
    Request request;

    public RequestPayments(Request request, List<Payment> payments) {
        mPayments = payments;
        this.request = request;
    }

    public List<Payment> getPayments() {
        return mPayments;
    }

    public Request getRequest() {
        return request;
    }
}
