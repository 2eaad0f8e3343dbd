package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;

/**
 * Stand-in for com.yuyakaido.android.cardstackview.CardStackView (not served here): shows the
 * adapter's items as a stack of cards, the item at the top index in front and the next ones
 * behind it. swipe() plays the caller's animations on the front card and, when they end, moves
 * the top index to the next item.
 */
public class CardStackView extends FrameLayout {

    private static final float SCALE_STEP = 0.02f;
    private static final float TRANSLATION_STEP_DP = 8f;

    private final int visibleCount;
    private final int leftOverlay;
    private final int rightOverlay;
    /** Cards from the front one (index 0) to the back one. */
    private final List<CardContainerView> containers = new ArrayList<>();
    private ArrayAdapter<?> adapter;
    private int topIndex;
    private boolean swiping;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindCards();
        }

        @Override
        public void onInvalidated() {
            bindCards();
        }
    };

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int count = 3;
        int left = 0;
        int right = 0;
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CardStackView);
            try {
                count = attributes.getInt(R.styleable.CardStackView_visibleCount, count);
                left = attributes.getResourceId(R.styleable.CardStackView_leftOverlay, 0);
                right = attributes.getResourceId(R.styleable.CardStackView_rightOverlay, 0);
            } finally {
                attributes.recycle();
            }
        }
        visibleCount = Math.max(1, count);
        leftOverlay = left;
        rightOverlay = right;
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        topIndex = 0;
        swiping = false;
        createCards();
        bindCards();
    }

    /**
     * Position in the adapter of the front card.
     */
    public int getTopIndex() {
        return topIndex;
    }

    /**
     * The front card, or null before an adapter is set.
     */
    public CardContainerView getTopView() {
        return containers.isEmpty() ? null : containers.get(0);
    }

    /**
     * Swipes the front card away in the direction: shows that direction's overlay, plays both
     * animator sets, and once the card animation ends brings the next item to the front.
     */
    public void swipe(final SwipeDirection direction, AnimatorSet cardAnimatorSet, AnimatorSet overlayAnimatorSet) {
        CardContainerView top = getTopView();
        if (top == null || swiping || adapter == null || topIndex >= adapter.getCount()) {
            return;
        }
        swiping = true;
        top.showOverlay(direction);
        cardAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                onSwiped();
            }
        });
        overlayAnimatorSet.start();
        cardAnimatorSet.start();
    }

    private void onSwiped() {
        swiping = false;
        topIndex++;
        // The card that left goes to the back of the stack and shows the next item there.
        CardContainerView swiped = containers.remove(0);
        containers.add(swiped);
        swiped.reset();
        removeView(swiped);
        addView(swiped, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindCards();
    }

    private void createCards() {
        removeAllViews();
        containers.clear();
        for (int i = 0; i < visibleCount; i++) {
            CardContainerView container = new CardContainerView(getContext());
            container.setOverlays(leftOverlay, rightOverlay);
            containers.add(container);
        }
        // Children drawn later are in front, so the back card is added first.
        for (int i = containers.size() - 1; i >= 0; i--) {
            addView(containers.get(i), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Shows the items from the top index on the cards, each card behind a little smaller and lower. */
    private void bindCards() {
        if (adapter == null) {
            return;
        }
        float step = TRANSLATION_STEP_DP * getResources().getDisplayMetrics().density;
        for (int i = 0; i < containers.size(); i++) {
            CardContainerView container = containers.get(i);
            int position = topIndex + i;
            if (position < adapter.getCount()) {
                View convertView = container.getContentContainer().getChildCount() > 0
                        ? container.getContentContainer().getChildAt(0) : null;
                container.setContent(adapter.getView(position, convertView, container.getContentContainer()));
                container.setVisibility(VISIBLE);
            } else {
                container.setVisibility(GONE);
            }
            if (i > 0 || !swiping) {
                container.reset();
                container.setScaleX(1f - SCALE_STEP * i);
                container.setScaleY(1f - SCALE_STEP * i);
                container.setTranslationY(step * i);
            }
        }
    }
}
