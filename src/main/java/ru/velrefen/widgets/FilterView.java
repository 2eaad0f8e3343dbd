package ru.velrefen.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.repository.models.NamedType;

/**
 * Horizontal row of choices, one of which is selected. Each choice shows the name resource of its
 * type; a tap selects it and tells the listener.
 */
public class FilterView<T extends NamedType> extends HorizontalScrollView {

    private LinearLayout container;
    private final List<T> filters = new ArrayList<>();
    private T selected;
    private OnTypeSelectedListener<T> filterSelectListener;

    public FilterView(Context context) {
        super(context);
        init();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the choices. The selection is kept if it is still among them.
     */
    public void setFilters(List<T> filters) {
        this.filters.clear();
        if (filters != null) {
            this.filters.addAll(filters);
        }
        if (selected != null && !this.filters.contains(selected)) {
            selected = null;
        }
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (T filter : this.filters) {
            TextView item = (TextView) inflater.inflate(R.layout.item_filter, container, false);
            item.setText(filter.getNameRes());
            item.setOnClickListener(v -> select(filter));
            container.addView(item);
        }
        updateSelection();
    }

    /**
     * Selects the type and tells the listener, if one is set. A type that is not among the
     * choices selects nothing.
     */
    public void setSelected(T type) {
        select(type);
    }

    public T getSelected() {
        return selected;
    }

    public void setFilterSelectListener(OnTypeSelectedListener<T> listener) {
        this.filterSelectListener = listener;
    }

    private void select(T type) {
        selected = filters.contains(type) ? type : null;
        updateSelection();
        if (selected != null && filterSelectListener != null) {
            filterSelectListener.onTypeSelected(selected);
        }
    }

    private void updateSelection() {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(filters.get(i).equals(selected));
        }
    }

    public interface OnTypeSelectedListener<T> {
        void onTypeSelected(T type);
    }
}
