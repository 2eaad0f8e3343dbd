/*
 * Binds one debt row for a single account and a single payment type, utilities or repair. The row
 * shows a label, the balance, an auto-payment note, and pay and receipts buttons. SummaryAdapter
 * supplies the ConfigurationItem and the type, and every click is forwarded to OnActionListener
 * with that same pair.
 */
package ru.velrefen.screens.finance_summary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PersonalAccount;
import ru.velrefen.view_holders.SelfInflatingViewHolder;

public class SummaryDebtViewHolder extends SelfInflatingViewHolder {

    private View topContainer = itemView.findViewById(R.id.top_container);
    private TextView debtType = itemView.findViewById(R.id.debt_type);
    private TextView debtValue = itemView.findViewById(R.id.debt_value);
    private View receiptsButton = itemView.findViewById(R.id.receipts_button);
    private View autoPaymentContainer = itemView.findViewById(R.id.auto_bill_container);
    private TextView autoPaymentInfo = itemView.findViewById(R.id.auto_bill_info);
    private Button payButton = itemView.findViewById(R.id.month_receipt);
    private View payIcon = itemView.findViewById(R.id.pay_icon);

    SummaryDebtViewHolder(LayoutInflater inflater, ViewGroup container) {
        super(R.layout.item_summary_debt, inflater, container);
    }

    public void bind(ConfigurationItem item, PaymentInfo.Type type, OnActionListener listener) {
        boolean showReceiptsButton = false;
        // value stays 0 when there is no personal account or the type is neither UTILITIES nor
        // REPAIR, and it then shows as a non-negative balance. In those cases debtType is not set
        // and keeps its text from an earlier bind.
        double value = 0;
        PersonalAccount account = item.getPersonalAccount();
        if (account != null) {
            switch (type) {
                case UTILITIES:
                    debtType.setText(R.string.summary_screen_hcu_item);
                    value = account.getUtilitiesBalance();
                    showReceiptsButton = account.isHasUtilitiesReceipts();
                    break;
                case REPAIR:
                    debtType.setText(R.string.summary_screen_repair_item);
                    value = account.getRepairsBalance();
                    showReceiptsButton = account.isHasRepairsReceipts();
                    break;
            }
        }
        boolean isHasAutoPayment = false;
        PersonalAccount personalAccount = item.getPersonalAccount();
        // The account is read again here; with no account there is no auto-payment and the note
        // stays hidden.
        AutoPayment autoPayment = personalAccount != null ? personalAccount.getAutoPayment(type) : null;
        if (autoPayment != null && autoPayment.isOn()) {
            isHasAutoPayment = true;
        }
        autoPaymentContainer.setVisibility(isHasAutoPayment ? View.VISIBLE : View.GONE);
        // autoPayment is non-null whenever this flag is true, because the flag is only set after
        // that check.
        if (isHasAutoPayment) {
            String formatText = itemView.getContext().getString(R.string.auto_payment_will);
            String text = String.format(formatText, DatesHelper.getFormattedDateWithTextMonth(autoPayment.getNextPayDate()));
            autoPaymentInfo.setText(text);
        }
        debtValue.setText(StringsHelper.getFormattedPrice(value, "0.00", true));
        // The sign of the balance decides both the colour and the button text. Example: a balance
        // of -150.5 shows in the alert colour with the pay label; 0 or 200 shows in the success
        // colour with the fill-up label.
        debtValue.setTextColor(ContextCompat.getColor(App.getContext(), value < 0 ? R.color.statuses_alert : R.color.statuses_success));
        payButton.setText(value < 0 ? R.string.pay : R.string.fillup);
        // Receipts are offered when the account has receipts of this type, or when account system
        // integration is enabled globally, even if the account has none.
        showReceiptsButton = showReceiptsButton || LocalRepository.getInstance().getProperties().isAccountSystemIntegrationEnable();
        receiptsButton.setVisibility(showReceiptsButton ? View.VISIBLE : View.GONE);
        if (showReceiptsButton) {
            receiptsButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onReceiptClickListener(item, type);
                }
            });
        } else {
            // Clearing the listener keeps a recycled row from firing the click handler of the item
            // it showed before.
            receiptsButton.setOnClickListener(null);
        }
        payButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onPayClickListener(item, type);
            }
        });
        // The pay icon and the whole top container both open the auto-payment info.
        payIcon.setOnClickListener(view -> {
            if (listener != null) {
                listener.onAutoPaymentInfoClickListener(item, type);
            }
        });
        topContainer.setOnClickListener(view -> {
            if (listener != null) {
                listener.onAutoPaymentInfoClickListener(item, type);
            }
        });
    }

    /**
     * Each callback receives the row's ConfigurationItem and payment type; bind checks for a null
     * listener before every call.
     */
    public interface OnActionListener {
        void onReceiptClickListener(ConfigurationItem item, PaymentInfo.Type type);

        void onPayClickListener(ConfigurationItem item, PaymentInfo.Type type);

        void onAutoPaymentInfoClickListener(ConfigurationItem item, PaymentInfo.Type type);
    }
}
