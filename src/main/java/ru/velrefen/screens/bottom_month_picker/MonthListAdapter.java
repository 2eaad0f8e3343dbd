/*
 * Shows a list of Date items as month rows in a RecyclerView, with every row built by
 * MonthWithYearViewHolder. Each bound row receives its Date and whatever click listener the
 * adapter holds at bind time, so the listener should be set before rows bind.
 */
package ru.velrefen.screens.bottom_month_picker;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.view_holders.MonthWithYearViewHolder;

public class MonthListAdapter extends MainAdapter {

    private MonthWithYearViewHolder.OnMonthClickListener onMonthClickListener;

    MonthListAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthWithYearViewHolder(getInflater(), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items come untyped from MainAdapter, so anything other than a Date at this position
        // fails the cast with ClassCastException.
        Date monthWithYear = (Date) getItems().get(position);
        ((MonthWithYearViewHolder) holder).bind(monthWithYear, onMonthClickListener);

    }

    public void setOnMonthClickListener(MonthWithYearViewHolder.OnMonthClickListener onMonthClickListener) {
        this.onMonthClickListener = onMonthClickListener;
    }
}
