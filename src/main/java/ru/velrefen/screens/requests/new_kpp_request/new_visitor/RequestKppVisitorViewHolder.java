/*
 * Read-only row for a visitor on an existing request, showing the name, the email when present,
 * and the pass status text tinted by its color resource; it has no click handling.
 */
package ru.velrefen.screens.requests.new_kpp_request.new_visitor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.velrefen.R;
import ru.velrefen.repository.models.Visitor;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class RequestKppVisitorViewHolder extends SelfInflatingViewHolder {

    private TextView nameTextView;
    private TextView emailTextView;
    private TextView passTextView;

    public RequestKppVisitorViewHolder(LayoutInflater inflater, ViewGroup container) {
        super(inflater.inflate(R.layout.item_request_kpp_visitor, container, false));
        nameTextView = itemView.findViewById(R.id.name);
        emailTextView = itemView.findViewById(R.id.email);
        passTextView = itemView.findViewById(R.id.pass);
    }

    public void bind(Visitor visitor) {
        nameTextView.setText(visitor.getName());
        emailTextView.setText(visitor.getEmail());
        // Set in both directions because rows are recycled: an empty email hides a line that a
        // previous visitor showed.
        emailTextView.setVisibility(TextUtils.isEmpty(visitor.getEmail()) ? android.view.View.GONE : android.view.View.VISIBLE);
        passTextView.setText(visitor.getPassStatus());
        // getPassStatusColor is used as a color resource id and resolved through the row's
        // context.
        passTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), visitor.getPassStatusColor()));
    }
}
