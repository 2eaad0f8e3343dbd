package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for com.yuyakaido.android.cardstackview.internal.CardContainerView (not served here):
 * one card of the stack, holding the adapter's view and, above it, the overlay shown while the
 * card is swiped away.
 */
public class CardContainerView extends FrameLayout {

    private final FrameLayout contentContainer;
    private final FrameLayout overlayContainer;
    private View leftOverlayView;
    private View rightOverlayView;

    CardContainerView(Context context) {
        super(context);
        contentContainer = new FrameLayout(context);
        overlayContainer = new FrameLayout(context);
        overlayContainer.setAlpha(0f);
        addView(contentContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(overlayContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public ViewGroup getOverlayContainer() {
        return overlayContainer;
    }

    void setContent(View content) {
        if (content.getParent() != contentContainer) {
            contentContainer.removeAllViews();
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            contentContainer.addView(content);
        }
    }

    void setOverlays(int leftOverlay, int rightOverlay) {
        overlayContainer.removeAllViews();
        leftOverlayView = leftOverlay != 0 ? inflate(getContext(), leftOverlay, null) : null;
        rightOverlayView = rightOverlay != 0 ? inflate(getContext(), rightOverlay, null) : null;
        if (leftOverlayView != null) {
            overlayContainer.addView(leftOverlayView);
            leftOverlayView.setAlpha(0f);
        }
        if (rightOverlayView != null) {
            overlayContainer.addView(rightOverlayView);
            rightOverlayView.setAlpha(0f);
        }
    }

    /** Shows the overlay of the direction (left or right); the other one is hidden. */
    void showOverlay(SwipeDirection direction) {
        if (leftOverlayView != null) {
            leftOverlayView.setAlpha(direction == SwipeDirection.Left ? 1f : 0f);
        }
        if (rightOverlayView != null) {
            rightOverlayView.setAlpha(direction == SwipeDirection.Right ? 1f : 0f);
        }
    }

    /** Puts the card back in place, without rotation and with its overlay hidden. */
    void reset() {
        setTranslationX(0f);
        setTranslationY(0f);
        setRotation(0f);
        overlayContainer.setAlpha(0f);
    }
}
