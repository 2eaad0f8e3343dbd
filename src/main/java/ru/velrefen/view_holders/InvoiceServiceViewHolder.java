/*
 * Shows one service line of an invoice: its name and price, plus a product name and count only
 * when the count is above one.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.Service;

public class InvoiceServiceViewHolder extends SelfInflatingViewHolder {

    private TextView serviceName;
    private TextView price;

    private View productContainer;
    private TextView productName;
    private TextView productCount;

    public InvoiceServiceViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_invoice_service, layoutInflater, parent);

        serviceName = itemView.findViewById(R.id.service_name);
        price = itemView.findViewById(R.id.price);

        productContainer = itemView.findViewById(R.id.product_container);
        productName = itemView.findViewById(R.id.product_name);
        productCount = itemView.findViewById(R.id.product_count);
    }

    public void bind(Service service) {
        serviceName.setText(service.getName());
        // Prices here use the "0.##" pattern, while invoice sums in this package use "0.00".
        price.setText(StringsHelper.getFormattedPrice(service.getPrice(), "0.##", true));

        // With a count of 0 or 1 the product block is hidden and its texts are left untouched.
        // With a count of 3 the block is shown and the count view reads "3".
        productContainer.setVisibility(service.getProductCount() > 1 ? View.VISIBLE : View.GONE);
        if (service.getProductCount() > 1) {
            productName.setText(service.getProductName());
            productCount.setText(String.valueOf(service.getProductCount()));
        }
    }
}
