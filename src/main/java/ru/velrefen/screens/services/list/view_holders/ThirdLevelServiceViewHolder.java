/*
 * Shows one Service at the third level of the services list with its name and, when the price is
 * positive, a formatted price line. Row clicks go to an optional listener with that Service.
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

public class ThirdLevelServiceViewHolder extends SelfInflatingViewHolder {

    private final TextView nameView;

    private final TextView priceView;

    ThirdLevelServiceViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_service_level_3, inflater, parent);
        nameView = itemView.findViewById(R.id.service_name);
        priceView = itemView.findViewById(R.id.service_price);
    }

    public void bind(Service entity, OnServiceClickListener onServiceClickListener) {
        nameView.setText(entity.getName());
        // A zero or negative price hides the price view with GONE; a positive price makes it
        // visible again on recycled rows.
        priceView.setVisibility(entity.getPrice() > 0 ? View.VISIBLE : View.GONE);
        if (entity.getPrice() > 0) {
            // Formatted by StringsHelper with the pattern 0.## and a true flag, then, if the
            // product name is not empty, suffixed, so price P with product kg reads P / kg.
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
