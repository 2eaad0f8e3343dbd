package ru.velrefen.adapters;

/**
 * A page of a pager that wants to know when it becomes the selected page, for example to load its
 * content only once it is shown.
 */
public interface OnPageSelectedListener {
    void onPageSelected();
}
