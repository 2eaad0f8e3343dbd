package com.fenneno.android.push_lite.utils;

import java.util.LinkedList;

/**
 * LinkedList that keeps at most maxSize elements: adding to a full list drops the oldest element.
 */
public class SizedLinkedList<T> extends LinkedList<T> {

    private final int maxSize;

    public SizedLinkedList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(T element) {
        boolean added = super.add(element);
        while (size() > maxSize) {
            removeFirst();
        }
        return added;
    }
}
