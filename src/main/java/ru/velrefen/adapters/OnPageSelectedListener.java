package ru.velrefen.adapters;

/**
 * Implemented by a pager page that wants to know when it becomes the current page.
 */
public interface OnPageSelectedListener {
    void onPageSelected();
}
