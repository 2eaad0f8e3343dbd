/*
 * Holds one PaymentInfo.Type chosen at construction and returned by getServiceType; nothing
 * replaces it afterwards.
 */
package ru.velrefen.adapters.adapter_items;

import ru.velrefen.repository.models.PaymentInfo;

public class NoPayments {

    private PaymentInfo.Type serviceType;

    public NoPayments(PaymentInfo.Type serviceType) {
        this.serviceType = serviceType;
    }

    public PaymentInfo.Type getServiceType() {
        return serviceType;
    }
}
