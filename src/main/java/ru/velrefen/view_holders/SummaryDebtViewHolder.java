/*
 * Renders one debt row of a configuration item for a given payment type. It reads the matching
 * balance and receipt flag from the item's personal account and shows the balance as a price
 * colored by its sign. It also shows the next auto-payment date when an enabled auto-payment
 * exists. The pay button, receipts button, pay icon and top container each forward the item and
 * type to an OnActionListener; the last two share the auto-payment info callback.
 */
package ru.velrefen.view_holders;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PersonalAccount;

@SuppressWarnings("WeakerAccess,unused")
public class SummaryDebtViewHolder extends SelfInflatingViewHolder {
    private View topContainer;
    private TextView debtType;
    private TextView debtValue;
    private View receiptsButton;
    private View autoPaymentContainer;
    private TextView autoPaymentInfo;
    private Button payButton;
    private View payIcon;

    public SummaryDebtViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_select_option, inflater, parent);

        topContainer = itemView.findViewById(R.id.service_name);
        debtType = itemView.findViewById(R.id.constructing_date_container);
        debtValue = itemView.findViewById(R.id.constructing_date_content);
        receiptsButton = itemView.findViewById(R.id.packed);
        autoPaymentContainer = itemView.findViewById(ru.velrefen.smartrsk.android.R.id.address);
        autoPaymentInfo = itemView.findViewById(ru.velrefen.smartrsk.android.R.id.addressAccount);
        payButton = itemView.findViewById(R.id.item_min_count_value);
        payIcon = itemView.findViewById(R.id.mdtp_seconds_space);
    }

    /**
     * Without a personal account, or for a type other than UTILITIES and REPAIR, value stays 0.0
     * and isHaveReceipt stays false. The row then shows a zero balance, hides receipts and does
     * not set debtType.
     */
    public void bind(ConfigurationItem item, PaymentInfo.Type type, OnActionListener listener) {
        double value = 0.0;
        boolean isHaveReceipt = false;

        PersonalAccount personalAccount = item.getPersonalAccount();
        if (personalAccount != null) {
            switch (type) {
                case UTILITIES:
                    debtType.setText(R.string.request_kpp_no_pass);
                    value = personalAccount.getUtilitiesBalance();
                    isHaveReceipt = personalAccount.isHasUtilitiesReceipts();
                    break;
                case REPAIR:
                    debtType.setText(R.string.request_subject);
                    value = personalAccount.getRepairsBalance();
                    isHaveReceipt = personalAccount.isHasRepairsReceipts();
                    break;
            }
        }

        // The auto-payment is looked up per payment type. Its container shows only when one exists
        // and isOn() is true.
        AutoPayment autoPayment = null;
        PersonalAccount personalAccount1 = item.getPersonalAccount();
        if (personalAccount1 != null) {
            autoPayment = personalAccount1.getAutoPayment(type);
        }
        boolean isAutoPaymentExist = autoPayment != null && autoPayment.isOn();

        autoPaymentContainer.setVisibility(isAutoPaymentExist ? View.VISIBLE : View.GONE);
        // This guard ensures autoPayment is non-null before its next pay date is formatted into
        // the auto_payment_off_button string, which serves as the format pattern.
        if (isAutoPaymentExist) {
            //noinspection ConstantConditions
            autoPaymentInfo.setText(String.format(itemView.getContext().getString(R.string.auto_payment_off_button),
                    DatesHelper.getFormattedDateWithTextMonth(autoPayment.getNextPayDate())));
        }

        // The balance uses the "0.00" pattern. A negative value selects the shading_overlay color
        // and, below, the mobile_router_context label; zero or positive selects statuses_hold and
        // edit. Example: -150.0 takes the negative branch, while 0.0 does not.
        debtValue.setText(StringsHelper.getFormattedPrice(value, "0.00", true));
        debtValue.setTextColor(ContextCompat.getColor(App.getContext(), value < 0.0 ? R.color.shading_overlay : R.color.statuses_hold));

        payButton.setText(value < 0.0 ? R.string.mobile_router_context : R.string.edit);

        // The receipts handler is cleared when the button is hidden, so a recycled row cannot fire
        // the callback of an earlier item.
        receiptsButton.setVisibility(isHaveReceipt ? View.VISIBLE : View.GONE);
        if (isHaveReceipt) {
            receiptsButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onReceiptClickListener(item, type);
                }
            });
        } else {
            receiptsButton.setOnClickListener(null);
        }

        // The listener is captured per bind and null-checked at click time. Passing null therefore
        // makes all four actions do nothing without detaching their handlers.
        payButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPayClickListener(item, type);
            }
        });

        // The pay icon and the top container both route to onAutoPaymentInfoClickListener, not to
        // the pay callback.
        payIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAutoPaymentInfoClickListener(item, type);
            }
        });

        topContainer.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAutoPaymentInfoClickListener(item, type);
            }
        });
    }

    /**
     * Each callback receives the same item and type that were passed to bind, so one listener can
     * serve rows of several payment types.
     */
    public interface OnActionListener {
        void onReceiptClickListener(ConfigurationItem item, PaymentInfo.Type type);

        void onPayClickListener(ConfigurationItem item, PaymentInfo.Type type);

        void onAutoPaymentInfoClickListener(ConfigurationItem item, PaymentInfo.Type type);
    }
}
