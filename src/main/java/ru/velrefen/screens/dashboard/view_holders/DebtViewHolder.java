/*
 * Renders one debt card. bind uses the AccountPaymentStatus type to choose the amount, the address
 * line and the header suffix, then colours and labels the card by the sign of the amount. Bulk
 * types take the amount straight from getSum. UTILITIES and REPAIR read the matching balance from
 * the first item's personal account. A null debt, or a type with no case, keeps the defaults of
 * zero and empty text, which display as a paid card.
 */
package ru.velrefen.screens.dashboard.view_holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ru.velrefen.App;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.repository.models.PersonalAccount;
import ru.velrefen.smartrsk.android.R;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class DebtViewHolder extends SelfInflatingViewHolder {

    /**
     * These lookups run as field initialisers, after the super constructor has set itemView. The
     * header and address ids come from the imported R class, while the balance and button ids come
     * from ru.velrefen.R.
     */
    private TextView headerTextView = itemView.findViewById(R.id.header);
    private TextView addressTextView = itemView.findViewById(R.id.address);
    private TextView balanceTextView = itemView.findViewById(ru.velrefen.R.id.balance);
    private Button payButton = itemView.findViewById(ru.velrefen.R.id.pay_button);

    /**
     * The layout id lets this holder serve both the one-debt dashboard card and the entries of the
     * many-debt list.
     */
    DebtViewHolder(@LayoutRes int layoutId, LayoutInflater inflater, ViewGroup parent) {
        super(layoutId, inflater, parent);
    }

    @CallSuper
    public void bind(@Nullable final AccountPaymentStatus debt,
                     final OnPayClickListener payClickListener) {

        // Strings and colours are resolved through the context returned by App.getContext, not the
        // view's own context.
        Context context = App.getContext();
        double payment = 0;
        String itemAddress = "";

        String headerSuffix = "";

        if (debt != null) {
            switch (debt.getType()) {
                // All three bulk types show the total from getSum with the shared total text.
                // BULK_TOTAL_PAYMENT leaves the header suffix empty.
                case BULK_UTILITIES_PAYMENT:
                    payment = debt.getSum();
                    itemAddress = context.getString(ru.velrefen.R.string.summary_screen_header_suffix_total);
                    headerSuffix = context.getString(ru.velrefen.R.string.summary_screen_header_suffix_hcu_total);
                    break;
                case BULK_REPAIR_PAYMENT:
                    payment = debt.getSum();
                    itemAddress = context.getString(ru.velrefen.R.string.summary_screen_header_suffix_total);
                    headerSuffix = context.getString(ru.velrefen.R.string.summary_screen_header_suffix_repair_total);
                    break;
                case BULK_TOTAL_PAYMENT:
                    payment = debt.getSum();
                    itemAddress = context.getString(ru.velrefen.R.string.summary_screen_header_suffix_total);
                    break;
                // Only the first item is read. If it has no personal account, the amount stays 0
                // and the suffix stays empty, but its name still becomes the address.
                case UTILITIES:
                    if (debt.getItems() != null && !debt.getItems().isEmpty()) {
                        PersonalAccount account = debt.getItems().get(0).getPersonalAccount();
                        if (account != null) {
                            payment = account.getUtilitiesBalance();
                            headerSuffix = context.getString(ru.velrefen.R.string.summary_screen_header_suffix_hcu);
                        }
                        itemAddress = debt.getItems().get(0).getName();
                    }
                    break;
                // Same as UTILITIES, but with the repairs balance and the repair suffix.
                case REPAIR:
                    if (debt.getItems() != null && !debt.getItems().isEmpty()) {
                        PersonalAccount account = debt.getItems().get(0).getPersonalAccount();
                        if (account != null) {
                            payment = account.getRepairsBalance();
                            headerSuffix = context.getString(ru.velrefen.R.string.summary_screen_header_suffix_repair);
                        }
                        itemAddress = debt.getItems().get(0).getName();
                    }
                    break;
            }
        }

        // One sign rule drives the header, the colour and the button: 0 or above counts as paid,
        // below 0 as owed. For example, -1500.5 gives the unpaid prefix, the alert colour and the
        // pay string. An amount of 0 gives the paid prefix, the success colour and the fillup
        // string.
        headerTextView.setText(
                String.format(
                        "%s %s",
                        payment >= 0.0
                                ? context.getString(ru.velrefen.R.string.summary_screen_header_paid_prefix)
                                : context.getString(ru.velrefen.R.string.summary_screen_header_unpaid_prefix),
                        headerSuffix));
        addressTextView.setText(itemAddress);

        balanceTextView.setTextColor(ContextCompat.getColor(context, payment >= 0.0
                ? ru.velrefen.R.color.statuses_success
                : ru.velrefen.R.color.statuses_alert));

        // Uses the pattern 0.00, unlike the 0.## pattern used for service prices.
        balanceTextView.setText(StringsHelper.getFormattedPrice(payment, "0.00", true));
        payButton.setText(payment >= 0.0
                ? ru.velrefen.R.string.fillup
                : ru.velrefen.R.string.pay);
        // A new listener replaces the old one on every bind, so a recycled card calls back with
        // the debt it currently shows. That debt may be null. A null listener makes the tap do
        // nothing.
        payButton.setOnClickListener(v -> {
            if (payClickListener != null) {
                payClickListener.onPayClickListener(debt);
            }
        });
    }

    public interface OnPayClickListener {
        void onPayClickListener(AccountPaymentStatus debt);
    }
}
