package ru.velrefen.adapters.adapter_items;

/**
 * Request details row with the address of the request's object, kept as a display string.
 */
public class RequestAddress {

    private String address;

    public RequestAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
