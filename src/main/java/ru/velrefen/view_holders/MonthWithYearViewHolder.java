/*
 * Shows a month-and-year label that can be tapped. bind formats the date and sets a click handler
 * that hands the same Date back to an optional listener.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;

public class MonthWithYearViewHolder extends RecyclerView.ViewHolder {

    private TextView month;

    public MonthWithYearViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(createView(layoutInflater, parent));
        initViews();
    }

    private void initViews() {
        month = itemView.findViewById(R.id.month);
    }

    public void bind(Date date, OnMonthClickListener listener) {
        month.setText(DatesHelper.getFormattedMonthWithYear(date));
        // The Date is captured on each bind, so a recycled row reports the date of its latest
        // bind; with a null listener the tap does nothing.
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMonthClicked(date);
            }
        });
    }

    private static View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.item_month_with_year, parent, false);
    }

    public interface OnMonthClickListener {
        void onMonthClicked(Date date);
    }

}
