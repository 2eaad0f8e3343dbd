/*
 * Shows a row of dot views that mirrors the slider's real pages, one inflated per item, with at
 * most one dot in the checked background. setResources has to come before setCount, because
 * setCount reads the layout and unchecked background ids as it inflates. setSelected then repaints
 * every dot from the stored index.
 */
package ru.velrefen.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru.velrefen.R;

public class SliderIndicators extends LinearLayout {

    private int indicatorLayoutId;
    private int checkedBackgroundId;
    private int uncheckedBackgroundId;
    private int selected;
    private int count;

    private ArrayList<View> indicators;


    public SliderIndicators(Context context) {
        super(context);
    }

    public SliderIndicators(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * SliderAdapter calls this with the size of the real list, not counting its two edge pages; a
     * count of zero leaves the row empty.
     */
    public void setCount(int count) {
        this.count = count;
        indicators = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View root = inflate(getContext(), indicatorLayoutId, null);
            root.findViewById(R.id.indicator_point).setBackgroundResource(uncheckedBackgroundId);
            indicators.add(root);
            addView(root);
        }
    }

    /**
     * Expects an index in 0..count-1; any other value leaves every dot unchecked.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        updateView();
    }

    private void updateView() {
        for (int i = 0; i < count; i++) {
            View view = indicators.get(i);
            if (selected == i) {
                view.findViewById(R.id.indicator_point).setBackgroundResource(checkedBackgroundId);
            } else {
                view.findViewById(R.id.indicator_point).setBackgroundResource(uncheckedBackgroundId);
            }
        }
    }

    public void setResources(int layoutId, int checked, int unchecked) {
        this.indicatorLayoutId = layoutId;
        this.checkedBackgroundId = checked;
        this.uncheckedBackgroundId = unchecked;
    }
}
