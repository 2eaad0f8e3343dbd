/*
 * Shows one additional service as a name and an optional price. It forwards taps on the name to a
 * listener supplied at bind time.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.Service;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class AdditionalServicesViewHolder extends SelfInflatingViewHolder {

    private final TextView nameView;
    private final TextView priceView;

    AdditionalServicesViewHolder(LayoutInflater inflater, ViewGroup container) {
        super(R.layout.item_additional_service, inflater, container);

        nameView = itemView.findViewById(R.id.service_name);
        priceView = itemView.findViewById(R.id.service_price);
    }

    public void bind(Service service, OnServiceClickListener onServiceClickListener) {

        nameView.setText(service.getName());
        // Visibility is set on every bind, so a recycled row that showed a price hides it for a
        // service priced 0 or below. In that case the stale text stays but cannot be seen.
        priceView.setVisibility(service.getPrice() > 0 ? View.VISIBLE : View.GONE);
        if (service.getPrice() > 0) {
            priceView.setText(StringsHelper.getFormattedPrice(service.getPrice(), "0.00", true));
        }

        // Only the name view reacts to taps, not the whole row, and a null listener makes the tap
        // do nothing.
        nameView.setOnClickListener(v -> {
            if (onServiceClickListener != null) {
                onServiceClickListener.onServiceClicked(service);
            }
        });
    }

    public interface OnServiceClickListener {
        void onServiceClicked(Service service);
    }
}
