/*
 * Shows the payment form for a sum, with its address or account, commission, insurance option and
 * auto-payment notice, and hands user input to a PaymentBottomController. Callers put the payment
 * info, configuration item, auto-payment and terminal commission into the arguments bundle through
 * the setters. init() then passes them to the controller, which calls back the show and hide
 * methods of PaymentBottomViewOperations. Edits in the sum field go to controller.setNewSum and
 * the confirm button goes to onPayClicked. The controller opens the bulk or single pay activity
 * through showPayScreen, and that activity's result is forwarded to a PaymentStateListener parent
 * fragment or activity.
 */
package ru.velrefen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Date;

import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.AutoPaymentInfo;
import ru.velrefen.databinding.WidgetBottomPaymentBinding;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.InputsHelper;
import ru.velrefen.helpers.ScreensHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.mvc.controller_operations.PaymentBottomControllerOperations;
import ru.velrefen.mvc.controllers.PaymentBottomController;
import ru.velrefen.mvc.view_operations.PaymentBottomViewOperations;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymentTerminalCommission;
import ru.velrefen.repository.models.PersonalAccount;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.AppFragment;
import ru.velrefen.screens.payment_widget.bulk_utilities.PaymentBulkUtilitiesWidgetActivity;
import ru.velrefen.screens.payment_widget.single_utilities.PaymentSingleUtilitiesWidgetActivity;
import ru.velrefen.widgets.SimpleTextWatcher;

public class PaymentBottomFragment extends AppFragment implements PaymentBottomViewOperations {

    /**
     * Holds the PaymentInfo stored by setPaymentBaseInfo; init() reads it back under the same key
     * string.
     */
    public static final String ARG_PAYMENT_TYPE = "ARG_USER";
    public static final String ARG_CONFIGURATION_ITEM = "ARG_CONFIGURATION_ITEM";
    public static final String ARG_AUTO_PAYMENT = "ARG_AUTO_PAYMENT";
    public static final String ARG_TERMINAL_COMMISSION = "ARG_TERMINAL_COMMISSION";

    /**
     * Assigned in getLayoutView, so it is null until the view is inflated; every show and hide
     * method uses it.
     */
    private WidgetBottomPaymentBinding binding;
    /**
     * Created in onCreateViewCustom only if absent, so it survives view recreation while the
     * fragment stays attached; onDetach or onDestroy drops it.
     */
    private PaymentBottomControllerOperations<PaymentBottomViewOperations> controller;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        binding = WidgetBottomPaymentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Each setter adds to the existing bundle instead of replacing it, so the four setters can be
     * combined in any order. Their values reach the controller only when init() runs on view
     * creation.
     */
    public void setPaymentBaseInfo(PaymentInfo paymentInfo) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putParcelable(ARG_PAYMENT_TYPE, paymentInfo);
        setArguments(args);
    }


    public void setAutoPayment(AutoPayment autoPayment) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putParcelable(ARG_AUTO_PAYMENT, autoPayment);
        setArguments(args);
    }


    public void setConfigurationItem(ConfigurationItem configurationItem) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putParcelable(ARG_CONFIGURATION_ITEM, configurationItem);
        setArguments(args);
    }

    public void setPaymentTerminalCommission(PaymentTerminalCommission terminalCommission) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putParcelable(ARG_TERMINAL_COMMISSION, terminalCommission);
        setArguments(args);
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container,
                                   @Nullable Bundle savedInstanceState, View rootView) {
        // The content stays hidden until the controller calls showPaymentInfo or
        // showConfigurationItemInfo.
        binding.scroll.setVisibility(View.GONE);

        binding.paymentValue.getEditText().setFilters(new InputFilter[]{new InputsHelper.DecimalDigitsInputFilter(6, 2)});

        // Done only hides the keyboard. Returning false in both branches leaves the action
        // unconsumed, so the default editor handling still runs.
        binding.paymentValue.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                InputsHelper.hideKeyboard(getActivity());
                return false;
            }
            return false;
        });
        // Every text change is pushed to the controller as a string, including programmatic ones
        // from showSum and from clearing the field in init().
        binding.paymentValue.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                controller.setNewSum(s.toString());
            }
        });

        binding.confirmPaymentButton.setOnClickListener(view -> controller.onPayClicked());
        if (controller == null) {
            controller = new PaymentBottomController<>();
        }
        // The flag tells the controller whether the view is being restored from saved state.
        controller.onTakeView(this, savedInstanceState != null);
        AnalyticsHelper.sendScreenEvent("Платеж (основание, сумма, доп.услуги)");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so the stored arguments are re-sent to the controller each
        // time the view is rebuilt.
        init();
    }

    final void init() {
        Bundle args = getArguments();
        if (args != null) {
            // A key that was never set reads as null, so the controller gets null for any setter
            // the caller skipped.
            controller.setPaymentBaseInfo(args.getParcelable(ARG_PAYMENT_TYPE));
            controller.setConfigurationItem(args.getParcelable(ARG_CONFIGURATION_ITEM));
            controller.setAutoPayment(args.getParcelable(ARG_AUTO_PAYMENT));
            controller.setTerminalCommission(args.getParcelable(ARG_TERMINAL_COMMISSION));
        }
        // Runs before controller.init(), so a sum it shows and a field it locks stay. Clearing the
        // field fires the text watcher with an empty string.
        binding.paymentValue.getEditText().setText(null);
        binding.paymentValue.getEditText().setEnabled(true);
        controller.init();

        // Posted so focus and cursor placement happen after the current pass, after any text that
        // controller.init() set. For a sum of 1500 the cursor lands after the last 0.
        binding.paymentValue.post(() -> {
            binding.paymentValue.requestFocus();
            binding.paymentValue.getEditText().setSelection(binding.paymentValue.getEditText().getText().toString().length());
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (controller != null) {
            // onDestroy repeats this release; nulling the field turns the second call into a
            // no-op.
            controller.onLossView();
            controller = null;
        }
    }

    @Override
    public void showAutoPaymentInfo(AutoPaymentInfo autoPaymentInfo) {
        // The container is shown only when an auto-payment exists that is not yet on the server,
        // has a personal account and is switched on. Every other case hides it.
        if (autoPaymentInfo == null) {
            binding.autoPaymentContainer.setVisibility(View.GONE);
        } else if (autoPaymentInfo.getAutoPayment() == null
                || autoPaymentInfo.getAutoPayment().isExistsOnServer()
                || autoPaymentInfo.getPersonalAccount() == null) {
            binding.autoPaymentContainer.setVisibility(View.GONE);
        } else if (autoPaymentInfo.getAutoPayment().isOn()) {
            binding.autoPaymentContainer.setVisibility(View.VISIBLE);
            updateDescription(autoPaymentInfo.getPersonalAccount());
            updateNextPayDate(autoPaymentInfo.getAutoPayment());
        } else {
            binding.autoPaymentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOfferLink(String link) {
        binding.offerLink.setVisibility(View.VISIBLE);
        // The link colour is passed as a decimal int string into the i_agree_with HTML text.
        int color = getResources().getColor(R.color.on_bkg_link);
        binding.offerLink.setText(Html.fromHtml(getString(R.string.i_agree_with, String.valueOf(color))));
        // Each call replaces the click listener, so the link from the latest call is the one
        // opened.
        binding.offerLink.setOnClickListener(view -> ScreensHelper.openUrlInBrowser(getContext(), link));
    }

    @Override
    public void hideOfferLink() {
        binding.offerLink.setVisibility(View.GONE);
    }

    @Override
    public void showCommission(CharSequence text) {
        binding.commissionDisclaimer.setText(text);
    }

    @Override
    public void showSum(String value) {
        // Fires the text watcher, so the value goes back to the controller through setNewSum.
        binding.paymentValue.getEditText().setText(value);
    }

    @Override
    public void showPaymentDelay(boolean isVisible) {
        binding.paymentDelay.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPaymentInfo(PaymentInfo paymentInfo) {
        binding.scroll.setVisibility(View.VISIBLE);
        // A negative balance locks the sum field; init() re-enables it before each
        // controller.init().
        binding.paymentValue.getEditText().setEnabled(!paymentInfo.isBalanceNegative());
        // Without a configuration item the address reads as all addresses and the account line is
        // hidden.
        binding.configurationItemAddress.setText(R.string.payment_screen_all_addresses);
        binding.accountNumber.setVisibility(View.GONE);
    }

    @Override
    public void showConfigurationItemInfo(ConfigurationItem configurationItem) {
        binding.scroll.setVisibility(View.VISIBLE);

        // A missing address shows as empty text; otherwise the city part is stripped from the
        // location.
        String address = configurationItem.getAddress() != null ? StringsHelper.getAddressWithoutCity(configurationItem.getAddress().getLocation()) : "";
        binding.configurationItemAddress.setText(address);
        binding.accountNumber.setText(getString(R.string.account_number, configurationItem.getPersonalAccount().getNumber()));
    }

    @Override
    public void showPaymentBasis(String basis) {
        // A null or empty basis hides the label.
        binding.basis.setVisibility(TextUtils.isEmpty(basis) ? View.GONE : View.VISIBLE);
        binding.basis.setText(basis);
    }

    @Override
    public void showPaymentInsurance(String paymentValue) {
        binding.insuranceContainer.setVisibility(View.VISIBLE);
        binding.insuranceCheckboxText.setText(getString(R.string.insurance_text, paymentValue, StringsHelper.getRubSymbol()));
        // Replaces any earlier listener. The call after it pushes the current checkbox state at
        // once, so the controller is in step even if the box is never touched.
        binding.insuranceCheckbox.setOnCheckedChangeListener((compoundButton, checked) -> {
            controller.insuranceCheckChanged(checked);
        });
        controller.insuranceCheckChanged(binding.insuranceCheckbox.isChecked());
    }

    @Override
    public void hidePaymentInsurance() {
        binding.insuranceContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the parent fragment if it listens, otherwise to the activity. If
        // neither listens, it is dropped.
        if (RequestCodes.CODE_PAYMENT == requestCode) {
            if (getParentFragment() != null && getParentFragment() instanceof PaymentStateListener) {
                ((PaymentStateListener) getParentFragment()).onPaymentResult(resultCode);
            } else if (getActivity() != null && getActivity() instanceof PaymentStateListener) {
                ((PaymentStateListener) getActivity()).onPaymentResult(resultCode);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showPayScreen(PaymentInfo paymentInfo) {
        // Bulk variant with no configuration item; its result comes back to onActivityResult under
        // CODE_PAYMENT.
        PaymentBulkUtilitiesWidgetActivity.open(this, paymentInfo, RequestCodes.CODE_PAYMENT);
    }

    @Override
    public void showPayScreen(PaymentInfo paymentInfo, ConfigurationItem configurationItem) {
        // Single-item variant; it uses the same request code, so both share the result routing.
        PaymentSingleUtilitiesWidgetActivity.open(this, paymentInfo, configurationItem, RequestCodes.CODE_PAYMENT);
    }

    @Override
    public void updatePayButton(boolean value) {
        binding.confirmPaymentButton.setEnabled(value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.onLossView();
            controller = null;
        }
    }

    /**
     * With no next date the line is hidden. Otherwise the date is formatted with a text month and
     * inserted into auto_payment_first.
     */
    private void updateNextPayDate(AutoPayment autoPayment) {
        Date nextPayDate = autoPayment.getNextPayDate();
        if (nextPayDate == null) {
            binding.nextPaymentDate.setVisibility(View.GONE);
        } else {
            String nextPaymentDateText = String.format(getString(R.string.auto_payment_first),
                    DatesHelper.getFormattedDateWithTextMonth(nextPayDate));
            binding.nextPaymentDate.setVisibility(View.VISIBLE);
            binding.nextPaymentDate.setText(nextPaymentDateText);
        }
    }

    /**
     * The colour goes into the HTML text the same way as in showOfferLink; a click opens the
     * account's auto-pay offer URL.
     */
    private void updateDescription(PersonalAccount personalAccount) {
        int color = ContextCompat.getColor(getContext(), R.color.on_bkg_link);
        String resourceString = getString(R.string.auto_payment_description_checked);
        binding.autoPaymentDescription.setText(Html.fromHtml(String.format(resourceString, String.valueOf(color))));
        binding.autoPaymentDescription.setOnClickListener(view -> ScreensHelper.openUrlInBrowser(getContext(), personalAccount.getOfferAutoPayUrl()));
    }

    /**
     * Implemented by a parent fragment or the host activity to receive the pay screen's result
     * code. The parent fragment is checked first.
     */
    public interface PaymentStateListener {
        void onPaymentResult(int resultCode);
    }
}
