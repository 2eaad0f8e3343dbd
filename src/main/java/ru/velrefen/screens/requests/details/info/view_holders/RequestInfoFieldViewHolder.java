package ru.velrefen.screens.requests.details.info.view_holders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

/**
 * Read-only "title: value" row of the request info (address, deadline, contact, comment, dynamic
 * fields).
 */
class RequestInfoFieldViewHolder extends SelfInflatingViewHolder {
    private TextView title;
    private TextView value;

    RequestInfoFieldViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_request_info_field, inflater, parent);
        title = itemView.findViewById(R.id.field_title);
        value = itemView.findViewById(R.id.field_value);
    }

    public void bind(String fieldTitle, String fieldValue) {
        // An empty title hides the title line, so the value stands alone.
        title.setVisibility(TextUtils.isEmpty(fieldTitle) ? View.GONE : View.VISIBLE);
        title.setText(fieldTitle);
        value.setText(fieldValue);
    }
}
