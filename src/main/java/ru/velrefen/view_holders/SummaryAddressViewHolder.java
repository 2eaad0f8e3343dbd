/*
 * Fills a two-line row with a configuration item's address, with the city removed by
 * StringsHelper. The second line shows the personal account number after a string-resource prefix,
 * or a fallback message when there is no account.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.ConfigurationItem;

public class SummaryAddressViewHolder extends SelfInflatingViewHolder {
    private TextView address, addressAccount;

    public SummaryAddressViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_required_text, inflater, parent);

        address = itemView.findViewById(R.id.accessibility_custom_action_7);
        addressAccount = itemView.findViewById(R.id.accessibility_custom_action_8);
    }

    /**
     * item.getAddress() is used unchecked, so bind needs an item with an address. Only the
     * personal account is optional.
     */
    public void bind(ConfigurationItem item) {
        address.setText(StringsHelper.getAddressWithoutCity(item.getAddress().getLocation()));

        if (item.getPersonalAccount() == null) {
            addressAccount.setText(R.string.request_invoices_empty_message);
        } else {
            // The prefix and the number are joined with no separator, so any spacing has to come
            // from the string resource.
            addressAccount.setText(String.format("%s%s",
                    App.getContext().getString(R.string.request_kpp_many),
                    item.getPersonalAccount().getNumber()));
        }
    }
}
