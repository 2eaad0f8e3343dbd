package com.yuyakaido.android.cardstackview;

/**
 * Stand-in for com.yuyakaido.android.cardstackview.SwipeDirection (not served here): where a card
 * leaves the stack.
 */
public enum SwipeDirection {
    Left,
    Right,
    Top,
    Bottom
}
