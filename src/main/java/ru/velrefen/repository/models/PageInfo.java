package ru.velrefen.repository.models;

import java.util.List;

/**
 * One page of a paged server list: the items of the page and whether another page follows.
 */
public class PageInfo<T> {

    private List<T> results;
    private boolean hasMore;

    public List<T> getResults() {
        return results;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
