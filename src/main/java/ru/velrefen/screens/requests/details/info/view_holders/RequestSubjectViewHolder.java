/*
 * Shows a request's subject in one text view, which the constructor looks up once and bind fills
 * from the request on every rebind.
 */
package ru.velrefen.screens.requests.details.info.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.repository.models.Request;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

class RequestSubjectViewHolder extends SelfInflatingViewHolder {
    private TextView subject;

    RequestSubjectViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_request_subject, layoutInflater, parent);
        subject = itemView.findViewById(R.id.subject);
    }

    /**
     * bind expects a non-null request.
     */
    public void bind(Request request) {
        subject.setText(request.getSubject());
    }
}
