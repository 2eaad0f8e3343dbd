package ru.velrefen.repository.models;

import java.util.List;

/**
 * Ids of the requests created by a fast order, in the order of the ordered products.
 */
public class IdsResponse {

    private List<Long> ids;


    /**
     * The first created id, or 0 when the server created none.
     */
    public long getFirstId() {
        return ids != null && !ids.isEmpty() && ids.get(0) != null ? ids.get(0) : 0;
    }
}
