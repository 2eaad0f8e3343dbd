/*
 * Keeps a row of page indicator dots in step with a paged slider owned by a subclass.
 * updateIndicators rebuilds one inflated indicator per page, clamps the requested position and
 * asks the subclass to move there. onPageSelected then repaints the dots as pages change.
 * Subclasses supply the indicator layout, the checked and unchecked drawables, and the actual page
 * switch.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;

@SuppressWarnings("WeakerAccess,unused")
public abstract class SliderViewHolder extends RecyclerView.ViewHolder {
    protected LayoutInflater inflater;
    protected LinearLayout indicators;
    /**
     * Holds the indicator_point view of each inflated indicator, indexed by page. It is filled by
     * updateIndicators, and until then onPageSelected has nothing to highlight.
     */
    protected List<View> indicatorViews;

    public SliderViewHolder(View itemView, LayoutInflater inflater) {
        super(itemView);

        this.inflater = inflater;
        indicators = itemView.findViewById(R.id.indicators);
        indicatorViews = new ArrayList<>();
    }

    public abstract int getIndicatorLayoutId();
    public abstract int getIndicatorCheckedDrawableId();
    public abstract int getIndicatorUncheckedDrawableId();

    /**
     * Resets every dot to unchecked, then checks the selected one. A position past the end leaves
     * all dots unchecked instead of throwing.
     */
    protected void onPageSelected(int position) {
        for (int i = 0; i < indicatorViews.size(); i++) {
            indicatorViews.get(i).setBackgroundResource(getIndicatorUncheckedDrawableId());
        }
        if (position < indicatorViews.size()) {
            indicatorViews.get(position).setBackgroundResource(getIndicatorCheckedDrawableId());
        }
    }

    protected void updateIndicators(int count, int position) {
        indicatorViews.clear();

        if (indicators != null) {
            indicators.removeAllViews();
        }

        for (int i = 0; i < count; i++) {
            // When indicators is null, dots are still inflated and tracked so page indexes stay
            // valid; they are just never displayed.
            View indicatorView = inflater.inflate(getIndicatorLayoutId(), indicators, false);
            indicatorViews.add(indicatorView.findViewById(R.id.indicator_point));
            if (indicators != null) {
                indicators.addView(indicatorView);
            }
        }

        if (indicators != null) {
            // A single page or no page hides the indicator row entirely.
            indicators.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        }
        // Example: with count 3, position 5 becomes 2. With count 0, position becomes -1, so the
        // guard below skips selection.
        if (position < 0) {
            position = 0;
        } else if (position >= count) {
            position = count - 1;
        }

        if (position >= 0 && position < count) {
            setCurrentPosition(position);
            indicatorViews.get(position).setBackgroundResource(getIndicatorCheckedDrawableId());
        }
    }

    public abstract void setCurrentPosition(int position);
}
