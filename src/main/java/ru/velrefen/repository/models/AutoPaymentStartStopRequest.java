/*
 * Request payload holding one int auto-payment id, set by the constructor and replaceable through
 * the setter; being an int, it is never null.
 */
package ru.velrefen.repository.models;

public class AutoPaymentStartStopRequest {

    private int autoPaymentId;

    public AutoPaymentStartStopRequest(int autoPaymentId) {
        this.autoPaymentId = autoPaymentId;
    }

    public int getAutoPaymentId() {
        return autoPaymentId;
    }

    public void setAutoPaymentId(int autoPaymentId) {
        this.autoPaymentId = autoPaymentId;
    }
}
