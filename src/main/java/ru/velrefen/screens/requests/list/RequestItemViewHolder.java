/*
 * Binds one row of the request list: creation date, colored status, ID label, service name, tinted
 * service plate and icon, and three notification badges. The constructor finds all views once.
 * bind fills them, shades every other row and sets a tap handler that passes the request to the
 * listener.
 */
package ru.velrefen.screens.requests.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.ImagesHelper;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Service;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class RequestItemViewHolder extends SelfInflatingViewHolder {
    private final View servicePlate;
    private final ImageView serviceIcon;
    private final TextView requestId;
    private final TextView creationDate;
    private final TextView status;
    private final TextView serviceName;
    private View statusNotificationBadge;
    private View paymentNotificationBadge;
    private View chatNotificationBadge;

    RequestItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_request, inflater, parent);

        servicePlate = itemView.findViewById(R.id.service_plate_parent);
        serviceIcon = itemView.findViewById(R.id.service_icon);
        requestId = itemView.findViewById(R.id.request_id);
        creationDate = itemView.findViewById(R.id.creation_date);
        status = itemView.findViewById(R.id.status);
        serviceName = itemView.findViewById(R.id.service_name);
        statusNotificationBadge = itemView.findViewById(R.id.status_notification_icon);
        paymentNotificationBadge = itemView.findViewById(R.id.payment_notification_container);
        chatNotificationBadge = itemView.findViewById(R.id.chat_notification_container);
    }

    public void bind(Request request, int position, OnActualRequestClickListener requestClickListener) {
        Context context = itemView.getContext();

        // Odd positions get the shaded color and even ones the main color, so position 0 is plain
        // and 1 is shaded. Both branches set a filter, so a recycled row never keeps the wrong
        // shade.
        if (position % 2 == 1) {
            itemView.getBackground()
                    .setColorFilter(ContextCompat.getColor(context,
                            R.color.on_bkg_shading_forced),
                            PorterDuff.Mode.SRC_ATOP);
        } else {
            itemView.getBackground()
                    .setColorFilter(ContextCompat.getColor(context,
                            R.color.bkg_main_forced),
                            PorterDuff.Mode.SRC_ATOP);
        }

        creationDate.setText(DatesHelper.getFormattedDate(request.getCreationDateObject()));
        status.setText(request.getStatusStr());
        status.setTextColor(request.getStatusColor());

        requestId.setText(request.getIdLabel());

        Service service = request.getService();
        // Stays empty when the request has no service; the icon helper is called either way.
        String iconUrl = "";
        if (service != null) {
            serviceName.setText(service.getName());
            iconUrl = service.getIconUrl();

            // SRC_ATOP colors the plate with the service's own color while keeping its shape.
            servicePlate.getBackground().setColorFilter(
                    service.getColor(),
                    PorterDuff.Mode.SRC_ATOP
            );
        } else {
            // Without a service the name is cleared, but the plate keeps whatever tint a previous
            // binding gave it.
            serviceName.setText("");
        }

        ImagesHelper.showAndTintServiceIcon(serviceIcon, iconUrl);

        // The listener value is captured at bind time, so changing the adapter's listener affects
        // rows only after they are rebound.
        itemView.setOnClickListener((v) -> {
            if (requestClickListener != null) {
                requestClickListener.onActualRequestClicked(request);
            }
        });

        // Each badge is shown or hidden on every bind, so recycled rows do not keep stale badges.
        statusNotificationBadge.setVisibility(request.hasStatusNotification() ? View.VISIBLE : View.GONE);
        paymentNotificationBadge.setVisibility(request.hasPaymentNotification() ? View.VISIBLE : View.GONE);
        chatNotificationBadge.setVisibility(request.hasChatNotification() ? View.VISIBLE : View.GONE);
    }

    public interface OnActualRequestClickListener {
        void onActualRequestClicked(Request request);
    }
}
