/*
 * Holds a service id and an optional product count; the one-argument constructor leaves
 * serviceProductCount null.
 */
package ru.velrefen.repository.models;

public class RequestIdFastOrder {

    private long serviceId;
    private Integer serviceProductCount;

    public RequestIdFastOrder(long serviceId) {
        this.serviceId = serviceId;
    }

    public RequestIdFastOrder(long serviceId, int serviceProductCount) {
        this.serviceId = serviceId;
        this.serviceProductCount = serviceProductCount;
    }

    public long getServiceId() {
        return serviceId;
    }
}
