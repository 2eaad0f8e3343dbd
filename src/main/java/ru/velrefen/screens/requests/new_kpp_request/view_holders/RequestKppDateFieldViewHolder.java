/*
 * Shows a saved request's visit timing: a one-time request gets the one-visit title and its start
 * date, and any other temporality gets the many-visits title and a start-to-end text built from a
 * string resource with two date arguments.
 */
package ru.velrefen.screens.requests.new_kpp_request.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.repository.models.Request;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class RequestKppDateFieldViewHolder extends SelfInflatingViewHolder {

    private TextView titleText;
    private TextView timeText;

    public RequestKppDateFieldViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_request_kpp_date, parent, false));
        titleText = itemView.findViewById(R.id.title);
        timeText = itemView.findViewById(R.id.time);
    }

    public void bind(Request request) {
        titleText.setText(request.getTemporalityType() == Request.TemporalityType.ONETIME ?
                R.string.request_kpp_one : R.string.request_kpp_many);
        // Uses the same comparison as the title above; any value other than ONETIME, null
        // included, takes the range branch and needs both a start and an end date.
        if (request.getTemporalityType() == Request.TemporalityType.ONETIME) {
            timeText.setText(DatesHelper.getFormattedDateMonthYear(request.getVisitStartDate()));
        } else {
            timeText.setText(itemView.getContext().getString(R.string.request_kpp_many_date,
                    DatesHelper.getFormattedDateMonthYear(request.getVisitStartDate()),
                    DatesHelper.getFormattedDateMonthYear(request.getVisitEndDate())));
        }
    }

}
