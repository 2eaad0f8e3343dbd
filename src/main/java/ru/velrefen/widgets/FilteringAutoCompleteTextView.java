package ru.velrefen.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Auto-complete field whose suggestions can be filtered on demand, for example right after a new
 * adapter is set while the field already holds text.
 */
public class FilteringAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public FilteringAutoCompleteTextView(Context context) {
        super(context);
    }

    public FilteringAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilteringAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Filters the adapter with the current text. Nothing happens without an adapter; the drop-down
     * opens on its own when the filter finds items and the field has focus.
     */
    public void performFiltering() {
        if (getAdapter() == null) {
            return;
        }
        performFiltering(getText(), 0);
    }
}
