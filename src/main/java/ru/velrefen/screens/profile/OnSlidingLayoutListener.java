package ru.velrefen.screens.profile;

/**
 * A parent screen holding a sliding panel that a child fragment can ask to hide.
 */
public interface OnSlidingLayoutListener {
    void hideLayout();
}
