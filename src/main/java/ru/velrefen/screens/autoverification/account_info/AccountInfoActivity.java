/*
 * Collects an account number, a paid sum and a receipt month for an autoverification step. Each
 * edit goes to a controller, which validates it and decides the next screen. Input reaches the
 * controller through text watchers and the Next button. The controller calls back through
 * AccountInfoViewOperations to fill fields, mark errors, set the status line or open the
 * address-request or tenant-info screens. Month and account pickers are fragments shown in a
 * sliding-up panel. The controller outlives recreation: onCreate takes it from a StateSaver under
 * TAG or builds it from the RegistrationData extra, and onDestroy stores it back.
 */
package ru.velrefen.screens.autoverification.account_info;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.databinding.ActivityAccountInfoBinding;
import ru.velrefen.dialogs.YesNoExtendedDialog;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.InputsHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.AisAccount;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.autoverification.accounts.AisAccountsBottomFragment;
import ru.velrefen.screens.autoverification.tenant_info.TenantInfoActivity;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.bottom_month_picker.MonthPickerBottomFragment;
import ru.velrefen.screens.login.add_address_request_form.AddAddressRequestFormActivity;
import ru.velrefen.widgets.SimpleTextWatcher;

public class AccountInfoActivity extends AppActivity
        implements AccountInfoViewOperations, YesNoExtendedDialog.ActionListener,
        MonthPickerBottomFragment.OnMonthClickListener, AisAccountsBottomFragment.AccountSelectedListener {

    public static final String TAG = AccountInfoActivity.class.getName();
    public static final String EXTRA_REGISTRATION_DATA = "AccountInfoActivity.EXTRA_REGISTRATION_DATA";

    /**
     * The registration data is sent as a parcelable extra. onCreate reads it only when no saved
     * controller exists.
     */
    public static void open(Context context, RegistrationData registrationData) {
        Intent intent = new Intent(context, AccountInfoActivity.class);
        intent.putExtra(EXTRA_REGISTRATION_DATA, registrationData);
        context.startActivity(intent);
    }

    private AccountInfoControllerOperations<AccountInfoViewOperations> controller;
    private StateSaver<AccountInfoControllerOperations<AccountInfoViewOperations>> stateSaver;
    private ActivityAccountInfoBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getToolbarTitle());

        // bindViews uses binding, which only getLayoutView assigns, so the layout must already be
        // inflated at this point.
        bindViews();

        stateSaver = new StateSaver<>(getSupportFragmentManager());

        // A controller kept from before recreation is preferred over a new one, so the state it
        // holds survives a configuration change.
        if (controller == null) {
            controller = stateSaver.get(TAG);
        }
        if (controller == null) {
            controller = new AccountInfoController<>(getIntent().getParcelableExtra(EXTRA_REGISTRATION_DATA));
        }
        // The flag tells the controller whether this is a recreated screen rather than a first
        // start.
        controller.onTakeView(this, savedInstanceState != null);

        AnalyticsHelper.sendScreenEvent("Автоверификация: ввод л/с и суммы");
    }

    @Override
    public View getLayoutView() {
        binding = ActivityAccountInfoBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is saved and then cleared, so the text watchers, which check for null,
        // stop forwarding edits after this point.
        stateSaver.put(TAG, controller);
        controller = null;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first hides an expanded picker panel. Only when the panel is not expanded does it
        // close the screen.
        if (binding.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else {
            finish();
        }
    }

    @Override
    public void showRegistrationData(RegistrationData registrationData) {
        // Fields are filled only when a value exists. Setting the text also fires the text
        // watchers, which pass the value back to the controller.
        if (!TextUtils.isEmpty(registrationData.getManualAccountNumber())) {
            binding.account.setText(registrationData.getManualAccountNumber());
        }
        if (registrationData.getSum() != null) {
            // The "0.00" pattern shows the sum with two decimals. Once the field gains focus,
            // getRawSum strips this formatting back to a plain number.
            binding.sum.setText(StringsHelper.getFormattedPrice(registrationData.getSum().doubleValue(), "0.00", false));
        }
    }

    @Override
    public void showReceiptPeriod(Date calendar, boolean isPeriodValid) {
        binding.period.setText(DatesHelper.getFormattedMonthWithYear(calendar));
        // The hint turns to the alert colour when the controller reports the period as invalid.
        binding.periodHint.setTextColor(isPeriodValid
                ? ContextCompat.getColor(App.getContext(), R.color.on_bkg_additional_forced)
                : ContextCompat.getColor(App.getContext(), R.color.alert_main));
    }

    @Override
    public void showAddAddressRequestForm(RegistrationData registrationData) {
        AddAddressRequestFormActivity.open(this, registrationData);
    }

    @Override
    public void showSumWasWrong() {
        showSumIsWrong();

        // The skip button only becomes visible once a sum has been rejected, and it lets the
        // controller continue without a sum. bindViews hides it at start.
        binding.skipButton.setVisibility(View.VISIBLE);
        binding.skipButton.setOnClickListener(view -> controller.skipClicked());

        showFormFillingStatus(false, R.string.qr_sum_error);
    }

    @Override
    public void showAccounts(List<AisAccount> accounts) {
        AisAccountsBottomFragment accountsBottomFragment = new AisAccountsBottomFragment();
        accountsBottomFragment.setInfo(accounts);
        setupSlidingLayout(accountsBottomFragment);
    }

    @Override
    public void showDatePicker() {
        MonthPickerBottomFragment fragment = new MonthPickerBottomFragment();
        Calendar cal = Calendar.getInstance();
        // The picker's earliest selectable month is three months before the current date.
        cal.add(Calendar.MONTH, -3);
        fragment.setMinDate(cal.getTime());
        setupSlidingLayout(fragment);
    }

    @Override
    public void showTenantInfoForm(RegistrationData registrationData) {
        TenantInfoActivity.open(this, registrationData);
    }

    @Override
    public void showNoSumWarning() {
        YesNoExtendedDialog.open(getSupportFragmentManager(),
                R.drawable.ic_no_bills,
                getString(R.string.no_sum_title),
                getString(R.string.no_sum_subtitle),
                getString(R.string.no_sum_confirm_button),
                getString(R.string.no_sum_decline_button),
                RequestCodes.CODE_NO_SUM_DIALOG);
    }

    @Override
    public void onYesClicked(int requestCode) {
        if (requestCode == RequestCodes.CODE_NO_SUM_DIALOG) {
            // Focus is posted so it is requested after the current UI work, including the dialog's
            // own handling, finishes.
            binding.sum.post(() -> binding.sum.requestFocus());
        }
    }

    @Override
    public void onNoClicked(int requestCode) {
        if (requestCode == RequestCodes.CODE_NO_SUM_DIALOG) {
            // Declining the no-sum dialog lets the controller continue without a sum. Other
            // request codes are ignored.
            controller.skipSum();
        }
    }

    protected String getToolbarTitle() {
        return getString(R.string.registration);
    }

    private void bindViews() {
        binding.period.setOnClickListener(view -> showDatePicker());

        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        // Any panel state change hides the keyboard so it does not cover the picker.
        binding.slidingLayout.setChangeStateListener(state -> InputsHelper.hideKeyboard(this));

        binding.statusParent.setVisibility(View.GONE);

        // On gaining focus, the formatted price is replaced by its raw number and input is limited
        // by DecimalDigitsInputFilter(6, 2). On losing focus, the filter is removed and the
        // controller refreshes the error fields.
        binding.sum.setOnFocusChangeListener((v, hasFocus) -> {
            onFocusChange(v, hasFocus);
            if (hasFocus) {
                binding.sum.setText(getRawSum());
                binding.sum.setFilters(new InputFilter[]{new InputsHelper.DecimalDigitsInputFilter(6, 2)});
            } else {
                binding.sum.setFilters(new InputFilter[]{});
            }
        });

        binding.account.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The null check skips edits that arrive while no controller is attached, such as
                // after onDestroy cleared it.
                if (controller != null) {
                    controller.setAccount(s.toString());
                }
            }
        });
        binding.sum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (controller != null) {
                    // A sum that cannot be parsed reaches the controller as null, the same as an
                    // empty field.
                    controller.setSum(getSum());
                }
            }
        });

        binding.nextButton.setOnClickListener(view -> {
            // Both fields are sent again before nextClicked, so the controller validates the text
            // as it stands at the tap.
            controller.setAccount(binding.account.getText().toString());
            controller.setSum(getSum());
            controller.nextClicked();
        });

        binding.skipButton.setVisibility(View.GONE);
    }

    @Override
    public void setNextButtonEnabled(boolean status) {
        binding.nextButton.setEnabled(status);
    }

    @Override
    public void onAccountSelected(AisAccount account) {
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        controller.setAisAccount(account);
    }

    /**
     * Declining passes null, so the controller drops any account chosen earlier. Both this path
     * and selection close the panel.
     */
    @Override
    public void declineSelectedAccount() {
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        controller.setAisAccount(null);
    }

    @Override
    public void showFormFillingStatus(boolean isSuccess, @StringRes int statusMessageResId) {
        binding.statusParent.setVisibility(View.VISIBLE);
        binding.statusIcon.setImageResource(isSuccess ? R.drawable.ic_check : R.drawable.ic_alert);
        // The icon and its tint switch together: a check with the main colour on success, an alert
        // icon with the alert colour otherwise.
        binding.statusIcon.setColorFilter(ContextCompat.getColor(App.getContext(),
                isSuccess ? R.color.on_bkg_main_forced : R.color.alert_main), PorterDuff.Mode.SRC_ATOP);

        binding.status.setText(statusMessageResId);
    }

    @Override
    public void updateErrorFields() {
        // Only the account gets an inline error here. The sum error is set separately by
        // showSumIsWrong.
        if (TextUtils.isEmpty(binding.account.getText())) {
            binding.accountLayout.setError(getString(R.string.user_verification_account_warning));
        } else {
            binding.accountLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void onMonthClicked(Date calendar) {
        controller.setReceiptPeriod(calendar);
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    private void showSumIsWrong() {
        binding.sumLayout.setError(getString(R.string.user_verification_sum_hint));
        binding.sumHint.setVisibility(View.GONE);
    }

    /**
     * Parses the cleaned text, with null standing for empty or unparsable input. For example, "1
     * 234,50 ₽" becomes "1234.50" and then 1234.5, while "1.2.3" throws NumberFormatException and
     * yields null.
     */
    private Double getSum() {
        String sumStr = getRawSum();
        if (!TextUtils.isEmpty(sumStr)) {
            try {
                return Double.parseDouble(sumStr);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private String getRawSum() {
        // The comma becomes a dot first so it survives the second step, which removes every
        // character except digits and dots.
        return binding.sum.getText().toString()
                .replaceAll(",", ".")
                .replaceAll("[^\\d.]", "");
    }

    private void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            controller.updateErrorFields();
        }
    }

    private void setupSlidingLayout(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.sliding_parent, fragment);
        // commitNow attaches the fragment synchronously, so the views it inflates are in place
        // before the findViewById calls below.
        transaction.commitNow();

        binding.slidingLayout.setEnabled(true);
        binding.slidingLayout.setDragView(findViewById(R.id.drag_panel));
        binding.slidingLayout.setScrollableView(findViewById(R.id.scroll));

        // The panel opens only after its drag and scroll views are set, so the new fragment is
        // ready when it slides up.
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }
}
