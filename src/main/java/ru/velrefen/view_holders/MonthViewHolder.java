/*
 * Shows a month heading in a list, formatting a Date through
 * DatesHelper.getFormattedMonthWithYear. It extends RecyclerView.ViewHolder directly and inflates
 * item_month itself.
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

public class MonthViewHolder extends RecyclerView.ViewHolder {

    private TextView month;

    public MonthViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(createView(layoutInflater, parent));
        initViews();
    }

    private void initViews() {
        month = itemView.findViewById(R.id.month);
    }

    public void bind(Date date) {
        month.setText(DatesHelper.getFormattedMonthWithYear(date));
    }

    /**
     * The method is static so it can run inside the super call before the instance exists.
     * Inflating with attachToRoot false lets RecyclerView attach the row later.
     */
    private static View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.item_month, parent, false);
    }

}
