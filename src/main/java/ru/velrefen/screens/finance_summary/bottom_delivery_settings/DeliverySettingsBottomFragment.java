/*
 * Reads one account from the fragment's arguments, shows its current receipt delivery choice and
 * address, and on Save checks the address and sends the new setting through the model. Both
 * onCreateView and save read the account from the arguments, so setPersonalAccount has to be
 * called before the panel is shown. Without it the panel shows post delivery and Save does
 * nothing. Success is passed on only to a parent fragment that implements the listener. Failure
 * enables Save again and shows the error in a toast.
 */
package ru.velrefen.screens.finance_summary.bottom_delivery_settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.databinding.WidgetBottomDeliverySettingsBinding;
import ru.velrefen.mvc.model_operations.ConfigurationItemInfoModelOperations;
import ru.velrefen.mvc.models.ConfigurationItemInfoModel;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PersonalAccount;
import ru.velrefen.repository.models.ReceiveReceiptByMailData;

/**
 * Bottom panel choosing how one personal account's receipts are delivered: by post or by e-mail to
 * the given address. Saving tells the parent fragment (OnSaveSettingListener).
 */
public class DeliverySettingsBottomFragment extends Fragment {

    private static final String ARG_CONFIGURATION_ITEM = "DeliverySettingsBottomFragment.ARG_CONFIGURATION_ITEM";
    private final ConfigurationItemInfoModelOperations model = new ConfigurationItemInfoModel();
    private WidgetBottomDeliverySettingsBinding binding;

    /**
     * The item goes into the arguments bundle, not a field, so the system can restore it when it
     * recreates the fragment.
     */
    public void setPersonalAccount(ConfigurationItem configurationItem) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_CONFIGURATION_ITEM, configurationItem);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = WidgetBottomDeliverySettingsBinding.inflate(inflater, container, false);
        PersonalAccount account = getAccount();
        // A missing flag counts as post delivery: only an explicit TRUE selects e-mail.
        boolean byEmail = account != null && Boolean.TRUE.equals(account.getReceiveReceiptByMail());
        binding.deliveryByEmailButton.setChecked(byEmail);
        binding.deliveryByPostButton.setChecked(!byEmail);
        if (account != null) binding.deliverEmailInput.setText(account.getReceiptsEmail());
        binding.deliverEmailLayout.setVisibility(byEmail ? View.VISIBLE : View.GONE);
        // Keeps the address field visible only while e-mail delivery is checked, matching the
        // initial state set just above.
        binding.deliveryByEmailButton.setOnCheckedChangeListener((button, checked) ->
                binding.deliverEmailLayout.setVisibility(checked ? View.VISIBLE : View.GONE));
        binding.saveButton.setOnClickListener(v -> save());
        return binding.getRoot();
    }

    @Nullable
    private PersonalAccount getAccount() {
        // The account is parsed from the arguments again on each call, so the panel holds no copy
        // of it.
        ConfigurationItem item = getArguments() == null ? null : getArguments().getParcelable(ARG_CONFIGURATION_ITEM);
        return item == null ? null : item.getPersonalAccount();
    }

    private void save() {
        PersonalAccount account = getAccount();
        if (account == null) return;
        boolean byEmail = binding.deliveryByEmailButton.isChecked();
        String email = binding.deliverEmailInput.getText().toString().trim();
        if (byEmail && (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
            binding.deliverEmailLayout.setError(getString(R.string.email_format_error));
            return;
        }
        binding.deliverEmailLayout.setError(null);
        ReceiveReceiptByMailData data = new ReceiveReceiptByMailData();
        data.setReceiveReceiptByMail(byEmail);
        // Post delivery sends a null address, even if the field still holds text.
        data.setEmail(byEmail ? email : null);
        // Save stays disabled while the request runs, so it cannot be sent twice. Only the error
        // path enables it again; on success the parent decides what happens next.
        binding.saveButton.setEnabled(false);
        model.changeReceiveReceiptByMail(account.getId(), data, () -> {
            if (getParentFragment() instanceof OnSaveSettingListener) {
                ((OnSaveSettingListener) getParentFragment()).onSettingsSaved();
            }
        }, error -> {
            if (binding != null) binding.saveButton.setEnabled(true);
            App.showToast(error.getMessage());
        });
    }

    public interface OnSaveSettingListener {
        void onSettingsSaved();
    }
}
