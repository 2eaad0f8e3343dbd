/*
 * Screen where the user confirms an account number, a sum and a receipt period, optionally
 * prefilled from QR text passed in EXTRA_QR_DATA. Each edit is forwarded to the controller, which
 * validates it and calls back through the view operations to enable the next button, show the
 * status row and mark empty fields. The controller outlives the activity: onDestroy stores it in
 * StateSaver under TAG, and onCreate takes it back before building a new one. The period is picked
 * in a month picker placed in a sliding bottom panel, and back closes that panel before it closes
 * the screen.
 */
package ru.velrefen.screens.verification;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Calendar;
import java.util.Date;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.databinding.ActivityAuthUserVerificationBinding;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.InputsHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.VerificationData;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.bottom_month_picker.MonthPickerBottomFragment;
import ru.velrefen.widgets.SimpleTextWatcher;

public class AuthUserVerificationActivity extends AppActivity implements AuthUserVerificationViewOperations, MonthPickerBottomFragment.OnMonthClickListener {

    public final static String EXTRA_QR_DATA = "AuthUserVerificationActivity.EXTRA_QR_DATA";
    public final static String TAG = AuthUserVerificationActivity.class.getName();

    /**
     * Cleared in onDestroy; the text watchers check it for null before forwarding edits.
     */
    @Nullable
    private AuthUserVerificationControllerOperations<AuthUserVerificationViewOperations> controller;
    private StateSaver<AuthUserVerificationControllerOperations<AuthUserVerificationViewOperations>> stateSaver;
    private ActivityAuthUserVerificationBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getToolbarTitle());
        // bindViews dereferences binding, so getLayoutView must have inflated it before this call.
        bindViews();

        stateSaver = new StateSaver<>(getSupportFragmentManager());

        // A controller saved by a previous instance, for example across rotation, is reused so the
        // entered data survive; only when none was stored is a fresh one built from the QR extra.
        if (controller == null) {
            controller = stateSaver.get(TAG);
            if (controller == null) {
                controller = new AuthUserVerificationController<>(getIntent().getStringExtra(EXTRA_QR_DATA));
            }
        }
        controller.onTakeView(this, savedInstanceState != null);
    }

    @Override
    public View getLayoutView() {
        binding = ActivityAuthUserVerificationBinding.inflate(getLayoutInflater());

        return binding.getRoot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stored before the reference is dropped so the next onCreate under the same TAG finds it.
        stateSaver.put(TAG, controller);
        controller = null;
    }

    @Override
    public void onBackPressed() {
        // Back first hides an expanded month picker; only when the panel is not expanded does it
        // close the screen.
        if (binding.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else {
            finish();
        }
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void showVerificationData(VerificationData verificationData) {
        // An empty account from the QR data leaves the field as it is instead of clearing it.
        if (!TextUtils.isEmpty(verificationData.getAccountNumber())) {
            binding.account.setText(verificationData.getAccountNumber());
        }
        if (verificationData.getUtilitiesBalance() != null) {
            // The balance is held in kopecks and shown without its sign, so -12345 is displayed as
            // 123.45. Setting the text fires the sum watcher, which sends the value back to the
            // controller via getRawSum.
            final double balance = ((double) Math.abs(verificationData.getUtilitiesBalance())) / 100;
            binding.sum.setText(StringsHelper.getFormattedPrice(balance, "0.00", true)); // 2 знака после запятой
        }

    }

    @Override
    public void closeWithSuccess() {
        // Skip calls finish without a result, so the caller can tell a completed verification
        // (RESULT_OK) from a skipped one.
        setResult(RESULT_OK);
        finish();
    }

    protected String getToolbarTitle() {
        return getString(R.string.auth_user_verification_title);
    }

    private void bindViews() {
        // The panel starts hidden, and any state change hides the keyboard. The status row stays
        // gone until showFormFillingStatus makes it visible.
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        binding.slidingLayout.setChangeStateListener(state -> InputsHelper.hideKeyboard(this));
        binding.period.setOnClickListener(v -> showDatePicker());
        binding.statusParent.setVisibility(View.GONE);

        // On focus the field shows the bare number and gets a decimal-digits filter. On focus loss
        // the filter is removed and validation runs through onFocusChange.
        binding.sum.setOnFocusChangeListener((v, hasFocus) -> {
            onFocusChange(v, hasFocus);
            if (hasFocus) {
                // This setText also fires the sum watcher, which pushes the same raw value to the
                // controller.
                binding.sum.setText(getRawSum());
                binding.sum.setFilters(new InputFilter[]{new InputsHelper.DecimalDigitsInputFilter(6, 2)});
            } else {
                binding.sum.setFilters(new InputFilter[]{});
            }
        });
        binding.account.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (controller != null) {
                    // Every keystroke updates the model and revalidates the whole form.
                    controller.setAccount(s.toString());
                }
            }
        });
        binding.sum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (controller != null) {
                    // Reads through getRawSum rather than s, so commas become dots and other
                    // characters are dropped before the controller parses the value.
                    controller.setSum(getRawSum());
                }
            }
        });
        binding.nextButton.setOnClickListener(v -> controller.nextClicked());
        binding.skipButton.setOnClickListener(v -> finish());
    }

    @Override
    public void showDatePicker() {
        MonthPickerBottomFragment masterFragment = new MonthPickerBottomFragment();

        Calendar minDate = Calendar.getInstance();
        // Months earlier than three months before now cannot be chosen.
        minDate.add(Calendar.MONTH, -3);
        masterFragment.setMinDate(minDate.getTime());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.sliding_parent, masterFragment);
        // commitNow adds the fragment's views at once, so the findViewById calls below can find
        // them.
        transaction.commitNow();

        binding.slidingLayout.setEnabled(true);
        binding.slidingLayout.setDragView(findViewById(R.id.drag_panel));
        binding.slidingLayout.setScrollableView(findViewById(R.id.scroll));
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    @Override
    public void showReceiptPeriod(Date date, boolean isValid) {
        binding.period.setText(DatesHelper.getFormattedMonthWithYear(date));
        // An invalid period is marked by switching the hint to the alert colour.
        binding.periodHint.setTextColor(isValid ? ContextCompat.getColor(App.getContext(), R.color.on_bkg_additional_forced) :
                ContextCompat.getColor(App.getContext(), R.color.alert_main));
    }

    @Override
    public void onMonthClicked(Date date) {
        controller.setReceiptPeriod(date);
        // The controller stores the date and redraws the period before the panel is hidden.
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    @Override
    public void setNextButtonEnabled(boolean isEnabled) {
        binding.nextButton.setEnabled(isEnabled);
    }

    @Override
    public void showFormFillingStatus(boolean isRecognitionSuccessful, @StringRes int messageRes) {
        binding.statusParent.setVisibility(View.VISIBLE);
        binding.statusIcon.setImageResource(isRecognitionSuccessful ? R.drawable.ic_check : R.drawable.ic_alert);
        binding.statusIcon.setColorFilter(ContextCompat.getColor(App.getContext(), isRecognitionSuccessful ? R.color.on_bkg_main_basic : R.color.alert_main),
                PorterDuff.Mode.SRC_ATOP);
        binding.status.setText(messageRes);
    }

    @Override
    public void updateErrorFields() {
        // Only checks whether the fields are empty, so a sum like "0" counts as filled here even
        // while the controller keeps the next button disabled.
        if (TextUtils.isEmpty(binding.sum.getText())) {
            binding.sumLayout.setError(getString(R.string.user_verification_sum_hint)); // Текст подсказки при неправильном вводе суммы
        } else {
            binding.sumLayout.setErrorEnabled(false);
        }
        if (TextUtils.isEmpty(binding.account.getText())) {
            binding.accountLayout.setError(getString(R.string.user_verification_account_warning));
        } else {
            binding.accountLayout.setErrorEnabled(false);
        }
    }

    private String getRawSum() {
        // Commas become dots, then everything but digits and dots is removed: "1 234,5" becomes
        // "1234.5". Repeated dots survive, as in "1.2.3", and the controller then parses such
        // input as zero.
        return binding.sum.getText().toString().replaceAll(",", ".").replaceAll("[^\\d.]", "");
    }

    private void onFocusChange(View v, boolean hasFocus) {
        // Leaving the field revalidates through the controller, which in turn calls
        // updateErrorFields on this view.
        if (!hasFocus) {
            controller.updateErrorFields();
        }
    }
}
