/*
 * Recycler row shown while automatic payment is off: a collapsed card whose details, the offer
 * text and the switch-on button, open and close when the row or the info icon is tapped. A tap on
 * the button asks the listener to switch payment on, and a tap on the text asks it to open the
 * account's offer URL.
 */
package ru.velrefen.view_holders;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.AutoPaymentInfo;
import ru.velrefen.repository.models.PersonalAccount;

public class AutoPaymentOffViewHolder extends SelfInflatingViewHolder {

    private TextView autoPaymentDescription;

    private Button button;
    private View infoButton;

    public AutoPaymentOffViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_auto_payment_content_off, layoutInflater, parent);
        initViews();
    }

    private void initViews() {
        autoPaymentDescription = itemView.findViewById(R.id.description);
        button = itemView.findViewById(R.id.button);
        infoButton = itemView.findViewById(R.id.info_icon);
    }

    public void bind(AutoPaymentInfo autoPaymentInfo, OnStateChangeListener onStateChangeListener) {
        updateDescription(autoPaymentInfo.getPersonalAccount(), onStateChangeListener);
        button.setOnClickListener(view -> {
            if (onStateChangeListener != null) {
                onStateChangeListener.onAutopaymentSwitchOn();
            }
        });
        // Each bind starts collapsed. The toggles treat the button's visibility as the open state,
        // so the button and the description must be shown or hidden together, as showDetails does.
        showDetails(false);
        itemView.setOnClickListener(view -> showDetails(button.getVisibility() == View.GONE));
        infoButton.setOnClickListener(view -> showDetails(button.getVisibility() == View.GONE));
    }

    private void showDetails(boolean show) {
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        autoPaymentDescription.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void updateDescription(PersonalAccount account, OnStateChangeListener onStateChangeListener) {
        int color = ContextCompat.getColor(itemView.getContext(), R.color.on_bkg_link);

        // The link colour resolves to an ARGB int, which is written into the HTML template as its
        // decimal string before Html.fromHtml parses it.
        String descriptionHtml = String.format(
                itemView.getContext().getString(R.string.auto_payment_description_unchecked),
                String.valueOf(color)
        );
        autoPaymentDescription.setText(Html.fromHtml(descriptionHtml));
        // The offer URL is read from the account at tap time, not at bind time.
        autoPaymentDescription.setOnClickListener(v -> {
            if (onStateChangeListener != null)
                onStateChangeListener.onLicenseClicked(account.getOfferAutoPayUrl());
        });
    }

    public interface OnStateChangeListener {
        void onAutopaymentSwitchOn();
        void onLicenseClicked(String pdfURL);
    }
}
