/*
 * Binds one address's payment summary: the address without its city, a personal account line, a
 * service type label, a balance coloured by sign and an optional pay button. The data comes from
 * an AddressPaymentInfo and its ConfigurationItem. The button's visibility also depends on
 * LocalRepository's repair payment flag.
 */
package ru.velrefen.view_holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.velrefen.App;
import ru.velrefen.adapters.adapter_items.AddressPaymentInfo;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.smartrsk.android.R;

public class PaymentsAddressViewHolder extends SelfInflatingViewHolder {

    private TextView address;
    private TextView addressAccount;
    private TextView paymentType;
    private TextView balance;
    private Button payButton;

    public PaymentsAddressViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(ru.velrefen.R.layout.item_payment_address, layoutInflater, parent);
        // This id comes from the imported ru.velrefen.smartrsk.android.R. The other views name
        // ru.velrefen.R explicitly.
        address = itemView.findViewById(R.id.address);
        addressAccount = itemView.findViewById(ru.velrefen.R.id.address_account);
        paymentType = itemView.findViewById(ru.velrefen.R.id.payment_type);
        balance = itemView.findViewById(ru.velrefen.R.id.balance);
        payButton = itemView.findViewById(ru.velrefen.R.id.pay_button);
    }

    public void bind(AddressPaymentInfo addressPaymentInfo, OnPayClickListener onPayClickListener) {
        ConfigurationItem configurationItem = addressPaymentInfo.getConfigurationItem();

        address.setText(StringsHelper.getAddressWithoutCity(
                configurationItem.getAddress().getLocation()));
        // Without a personal account, only the generic account label is shown. Otherwise the
        // number is appended to the account-number label with no separator; for example, label L
        // and number 123 give L123.
        if (configurationItem.getPersonalAccount() == null) {
            addressAccount.setText(ru.velrefen.R.string.summary_screen_account);
        } else {
            addressAccount.setText(String.format("%s%s",
                    App.getContext().getString(ru.velrefen.R.string.summary_screen_account_number),
                    configurationItem.getPersonalAccount().getNumber()));
        }

        // Visibility is set to VISIBLE on every bind, so the type label shows even if the layout
        // starts with it hidden.
        paymentType.setVisibility(View.VISIBLE);
        paymentType.setText(addressPaymentInfo.getServiceType().getDescriptionResId());

        // The null check allows a layout without a pay_button view. The button is shown only if
        // repair payments are available and a listener was given.
        if (payButton != null) {
            boolean isPaymentsAvailable = LocalRepository.getInstance().isHcsRepairPaymentsAvailable();
            payButton.setVisibility(isPaymentsAvailable && onPayClickListener != null ? View.VISIBLE : View.GONE);
            payButton.setOnClickListener(v -> {
                if (onPayClickListener != null) {
                    onPayClickListener.onPayClickListener();
                }
            });
            // A negative sum counts as debt. For example, -500 labels the button pay and gives the
            // balance the statuses_alert colour, while 0 or 200 label it fillup with
            // statuses_success.
            payButton.setText(addressPaymentInfo.getSum() < 0 ? ru.velrefen.R.string.pay : ru.velrefen.R.string.fillup);
        }

        Context context = balance.getContext();

        balance.setVisibility(View.VISIBLE);
        balance.setText(StringsHelper.getFormattedPrice(addressPaymentInfo.getSum(), "0.00", true));
        balance.setTextColor(ContextCompat.getColor(context, addressPaymentInfo.getSum() < 0
                ? ru.velrefen.R.color.statuses_alert : ru.velrefen.R.color.statuses_success));
    }

    public interface OnPayClickListener {
        void onPayClickListener();
    }

}
