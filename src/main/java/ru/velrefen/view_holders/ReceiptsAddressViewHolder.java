/*
 * Binds an address header for receipts: the address without its city, a personal account line and
 * a service type label, all read from a ReceiptInfo and its ConfigurationItem. It matches the
 * payment address row, minus the balance and pay button.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.App;
import ru.velrefen.adapters.adapter_items.ReceiptInfo;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.smartrsk.android.R;

public class ReceiptsAddressViewHolder extends SelfInflatingViewHolder {

    private TextView address;
    private TextView addressAccount;
    private TextView paymentType;

    public ReceiptsAddressViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(ru.velrefen.R.layout.item_receipt_address, layoutInflater, parent);
        // The address id resolves through the imported ru.velrefen.smartrsk.android.R. The others
        // use ru.velrefen.R.
        address = itemView.findViewById(R.id.address);
        addressAccount = itemView.findViewById(ru.velrefen.R.id.address_account);
        paymentType = itemView.findViewById(ru.velrefen.R.id.payment_type);
    }

    public void bind(ReceiptInfo receiptInfo) {
        ConfigurationItem configurationItem = receiptInfo.getConfigurationItem();

        address.setText(StringsHelper.getAddressWithoutCity(
                configurationItem.getAddress().getLocation()));
        // With no personal account, the plain account label is shown. Otherwise label and number
        // are joined directly; for example, label L and number 77 give L77.
        if (configurationItem.getPersonalAccount() == null) {
            addressAccount.setText(ru.velrefen.R.string.summary_screen_account);
        } else {
            addressAccount.setText(String.format("%s%s",
                    App.getContext().getString(ru.velrefen.R.string.summary_screen_account_number),
                    configurationItem.getPersonalAccount().getNumber()));
        }

        // Set visible on each bind so the type label appears even if the layout hides it by
        // default.
        paymentType.setVisibility(View.VISIBLE);
        paymentType.setText(receiptInfo.getServiceType().getDescriptionResId());
    }

}
