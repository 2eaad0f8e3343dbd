/*
 * Extends the sliding-up panel so that a registered listener hears about each requested state at
 * once. The actual state change on the base layout is applied 300 ms later through the view's
 * message queue.
 */
package ru.velrefen.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class ActiveSlidingUpPanel extends SlidingUpPanelLayout {

    private ChangeStateListener changeStateListener;

    public ActiveSlidingUpPanel(Context context) {
        super(context);
    }

    public ActiveSlidingUpPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActiveSlidingUpPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setChangeStateListener(ChangeStateListener changeStateListener) {
        this.changeStateListener = changeStateListener;
    }

    @Override
    public void setPanelState(PanelState state) {
        if (changeStateListener != null) {
            changeStateListener.onStateChanged(state);
        }
        // The lambda calls the superclass method directly, so the delayed call applies the state
        // without coming back into this override and notifying the listener a second time.
        postDelayed(() -> ActiveSlidingUpPanel.super.setPanelState(state), 300);
    }

    public interface ChangeStateListener {
        void onStateChanged(PanelState state);
    }

}
