/*
 * Shows how many service items a request has and what they cost in total, with the count and the
 * price colored, plus an optional price description. bind builds one styled string: a pluralized
 * count phrase followed by the formatted total.
 */
package ru.velrefen.screens.requests.details.info.view_holders;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.velrefen.R;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.Request;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

class RequestItemsCounterViewHolder extends SelfInflatingViewHolder {
    private TextView itemsCount;
    private TextView priceDescription;

    RequestItemsCounterViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_request_items_counter, layoutInflater, parent);
        itemsCount = itemView.findViewById(R.id.request_items_count);
        priceDescription = itemView.findViewById(R.id.request_price_description);
    }

    public void bind(Request request) {
        // Without a request or service nothing is rebound, so a recycled holder keeps its previous
        // texts.
        if (request == null || request.getService() == null) {
            return;
        }

        Context context = itemView.getContext();

        String numberStr = String.valueOf(request.getServiceProductCount());
        // The total is unit price times count, e.g. 150 × 3 = 450, formatted with up to two
        // decimals.
        String priceStr = StringsHelper.getFormattedPrice(request.getService().getPrice() * request.getServiceProductCount(),
                "0.##", true);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(context.getResources().getQuantityString(R.plurals.items_count,
                request.getServiceProductCount(),
                request.getServiceProductCount()))
                .append(priceStr);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.on_bkg_main_basic));
        // Colors the first characters of the plural phrase, as many as the count has digits, e.g.
        // 2 characters for a count of 12.
        ssb.setSpan(colorSpan, 0, numberStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A second span object is needed because setting the same object again would only move its
        // range; this one covers the price at the end of the string.
        ssb.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()), ssb.length()-priceStr.length(), ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemsCount.setText(ssb);

        String priceDescriptionStr = request.getService().getPriceDescription();
        priceDescription.setText(priceDescriptionStr);
        // An empty or null description hides the view.
        priceDescription.setVisibility(TextUtils.isEmpty(priceDescriptionStr) ? View.GONE : View.VISIBLE);
    }
}
