/*
 * Shows one Service in the main services list with its name and, for a positive price, a formatted
 * price line, and sends row clicks with that Service to an optional listener.
 */
package ru.velrefen.screens.services.list.view_holders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.Service;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class ServiceViewHolder extends SelfInflatingViewHolder {

    private final TextView nameView;

    private final TextView priceView;

    private final View servicesPlate;

    ServiceViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_service, inflater, parent);
        nameView = itemView.findViewById(R.id.service_name);
        priceView = itemView.findViewById(R.id.service_price);
        servicesPlate = itemView.findViewById(R.id.service_plate_background);
    }

    public void bind(Service entity, OnServiceClickListener onServiceClickListener) {
        nameView.setText(entity.getName());
        // A zero or negative price hides the price line with GONE and skips formatting.
        priceView.setVisibility(entity.getPrice() > 0 ? View.VISIBLE : View.GONE);
        if (entity.getPrice() > 0) {
            // The price goes through StringsHelper with the pattern 0.## and a true flag; a
            // non-empty product name is appended, so a formatted price P with product name hour
            // reads P / hour.
            String price = StringsHelper.getFormattedPrice(entity.getPrice(), "0.##", true);
            if (!TextUtils.isEmpty(entity.getProductName())) {
                price += " / " + entity.getProductName();
            }
            priceView.setText(price);
        }
        itemView.setOnClickListener(v -> {
            if (onServiceClickListener != null) {
                onServiceClickListener.onServiceClicked(entity);
            }
        });
    }

    public interface OnServiceClickListener {
        void onServiceClicked(Service service);
    }
}
