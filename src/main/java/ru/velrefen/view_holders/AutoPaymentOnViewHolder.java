/*
 * Recycler row shown while automatic payment is on. It shows the next payment date when one is
 * known, plus a collapsible block with the switched-on description and a switch-off button. The
 * row and the info icon toggle that block, and the button asks the listener to switch payment off.
 * The description opens the offer URL in the browser itself instead of going through the listener.
 */
package ru.velrefen.view_holders;

import androidx.core.content.ContextCompat;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

import ru.velrefen.R;
import ru.velrefen.helpers.ScreensHelper;
import ru.velrefen.adapters.adapter_items.AutoPaymentInfo;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.PersonalAccount;

public class AutoPaymentOnViewHolder extends SelfInflatingViewHolder {

    private TextView autoPaymentDescription;
    private TextView nextPaymentDate;

    private TextView button;
    private View infoButton;

    public AutoPaymentOnViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_auto_payment_content_on, layoutInflater, parent);
        initViews();
    }

    private void initViews() {
        nextPaymentDate = itemView.findViewById(R.id.next_payment_date);
        autoPaymentDescription = itemView.findViewById(R.id.description);
        button = itemView.findViewById(R.id.button);
        infoButton = itemView.findViewById(R.id.info_icon);
    }

    public void bind(AutoPaymentInfo autoPaymentInfo, OnStateChangeListener onStateChangeListener) {
        updateDescription(autoPaymentInfo.getPersonalAccount());
        // Both the account and the auto-payment object are read without a null check, so bind
        // expects AutoPaymentInfo to carry both.
        updateNextPayDate(autoPaymentInfo.getAutoPayment());
        button.setOnClickListener(view -> {
            if (onStateChangeListener != null) {
                onStateChangeListener.onAutopaymentSwitchOff();
            }
        });
        // Each bind collapses the block again. Both toggles treat a hidden button as closed, so
        // one tap opens the block and the next closes it.
        showDetails(false);
        itemView.setOnClickListener(view -> showDetails(button.getVisibility() == View.GONE));
        infoButton.setOnClickListener(view -> showDetails(button.getVisibility() == View.GONE));
    }

    private void showDetails(boolean show) {
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        autoPaymentDescription.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void updateNextPayDate(AutoPayment autoPayment) {
        Date date = autoPayment.getNextPayDate();
        // With no next date the line is hidden; otherwise it is made visible again, since a
        // recycled row may have hidden it earlier.
        if (date == null) {
            nextPaymentDate.setVisibility(View.GONE);
            return;
        }

        nextPaymentDate.setVisibility(View.VISIBLE);
        String formattedDate = DatesHelper.getFormattedDateWithTextMonth(date);
        nextPaymentDate.setText(formattedDate);
    }

    private void updateDescription(PersonalAccount personalAccount) {
        // The switched-on text, its placeholder taking the link colour as the payment form's does;
        // tapping it opens the offer.
        String descriptionHtml = String.format(
                itemView.getContext().getString(R.string.auto_payment_description_checked),
                String.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.on_bkg_link))
        );

        autoPaymentDescription.setText(Html.fromHtml(descriptionHtml));
        // The URL is read from the account when tapped and passed to
        // ScreensHelper.openUrlInBrowser with the row's context.
        autoPaymentDescription.setOnClickListener(v ->
                ScreensHelper.openUrlInBrowser(itemView.getContext(), personalAccount.getOfferAutoPayUrl()));
    }

    public interface OnStateChangeListener {
        void onAutopaymentSwitchOff();
    }
}
