/*
 * Wraps a list of RequestIdFastOrder entries in one object.
 */
package ru.velrefen.repository.models;

import java.util.List;

public class RequestIdFastOrderList {

    private List<RequestIdFastOrder> list;

    public RequestIdFastOrderList(List<RequestIdFastOrder> list) {
        this.list = list;
    }
}
