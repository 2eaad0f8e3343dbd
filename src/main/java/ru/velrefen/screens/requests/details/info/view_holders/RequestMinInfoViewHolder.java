/*
 * Fills the compact header row of a request with its creation date, status text and color, and
 * service name. The constructor looks up the three views once, and bind copies values from the
 * request on each rebind, so bind expects a non-null request.
 */
package ru.velrefen.screens.requests.details.info.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.repository.models.Request;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

class RequestMinInfoViewHolder extends SelfInflatingViewHolder {
    private TextView status;
    private TextView creationDate;
    private TextView serviceName;

    RequestMinInfoViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_request_min_info, inflater, parent);

        creationDate = itemView.findViewById(R.id.creation_date);
        status = itemView.findViewById(R.id.status);
        serviceName = itemView.findViewById(R.id.service_name);
    }

    public void bind(Request request) {
        creationDate.setText(DatesHelper.getFormattedDate(request.getCreationDateObject()));
        status.setText(request.getStatusStr());
        status.setTextColor(request.getStatusColor());
        serviceName.setText(request.getFormattedServiceName());
    }
}
