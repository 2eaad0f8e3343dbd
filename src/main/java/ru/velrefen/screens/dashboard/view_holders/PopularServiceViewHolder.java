/*
 * Draws one service tile: the name, the icon, a background tinted with the service colour, and a
 * price that shows only for non-category services priced above zero. A tap passes the service to
 * the listener.
 */
package ru.velrefen.screens.dashboard.view_holders;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.helpers.ImagesHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.Service;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class PopularServiceViewHolder extends SelfInflatingViewHolder {
    private TextView name = itemView.findViewById(R.id.service_name);
    private TextView servicePrice = itemView.findViewById(R.id.service_price);
    private ImageView icon = itemView.findViewById(R.id.field_icon);
    private View servicesPlate = itemView.findViewById(R.id.service_plate_parent);

    PopularServiceViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_popular_service, inflater, parent);
    }

    public void bind(Service service, final OnServiceClickListener onServiceClickListener) {
        name.setText(service.getName());
        ImagesHelper.showAndTintServiceIcon(icon, service.getIconUrl());
        // SRC_ATOP paints the service colour over the background drawable's own shape.
        servicesPlate.getBackground().setColorFilter(service.getColor(), PorterDuff.Mode.SRC_ATOP);
        // Categories always hide the price. Other services hide it when the price is 0 or less and
        // also clear its text, so a recycled tile keeps no stale price. A price above zero is
        // formatted with the pattern 0.##.
        if (service.isCategory()) {
            servicePrice.setVisibility(View.GONE);
        } else {
            servicePrice.setVisibility(service.getPrice() > 0
                    ? View.VISIBLE
                    : View.GONE);
            servicePrice.setText(service.getPrice() > 0
                    ? StringsHelper.getFormattedPrice(service.getPrice(), "0.##", true)
                    : "");
        }
        // The lambda captures this service, and each bind replaces it, so a recycled tile reports
        // its current service. A null listener makes taps do nothing.
        itemView.setOnClickListener(v -> {
            if (onServiceClickListener != null) {
                onServiceClickListener.onServiceClicked(service);
            }
        });
    }

    public interface OnServiceClickListener {
        void onServiceClicked(Service service);
    }
}
