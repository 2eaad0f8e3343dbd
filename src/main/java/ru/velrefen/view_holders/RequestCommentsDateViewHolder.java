/*
 * Shows a date row for request comments. bind puts an already-formatted string into comment_date
 * unchanged, so any formatting must happen before the call.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;

public class RequestCommentsDateViewHolder extends SelfInflatingViewHolder {

    private TextView mDate;

    public RequestCommentsDateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_request_comments_date, layoutInflater, parent);

        mDate = itemView.findViewById(R.id.comment_date);
    }

    public void bind(String date) {
        mDate.setText(date);
    }
}
