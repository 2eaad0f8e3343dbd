/*
 * Registration form where the tenant enters first, last and middle name, email and birth date.
 * Live validation enables the Next button only while no field shows an error. Every edit is pushed
 * to the controller, which holds the RegistrationData and calls back to prefill fields, toggle the
 * agreement link, open the agreement screen or, after registering, go to code confirmation.
 * onDestroy parks the controller in a StateSaver under TAG and onCreate takes it back, so it
 * outlives activity recreation.
 */
package ru.velrefen.screens.autoverification.tenant_info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;

import ru.velrefen.R;
import ru.velrefen.databinding.ActivityTenantInfoBinding;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.login.agreement.AgreementActivity;
import ru.velrefen.screens.login.confirm_code.ConfirmCodeRegistrationActivity;
import ru.velrefen.widgets.SimpleTextWatcher;

public class TenantInfoActivity extends AppActivity implements TenantInfoViewOperations {
	public static final String TAG = TenantInfoActivity.class.getName();

	public static final String EXTRA_REGISTRATION_DATA = "AuthUserVerificationActivity.EXTRA_REGISTRATION_DATA";

	private ActivityTenantInfoBinding binding;

	private TenantInfoControllerOperations<TenantInfoViewOperations> controller;
	private StateSaver<TenantInfoControllerOperations<TenantInfoViewOperations>> stateSaver;

	public static void open(Context context, RegistrationData data) {
		Intent intent = new Intent(context, TenantInfoActivity.class);
		intent.putExtra(EXTRA_REGISTRATION_DATA, data);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(getToolbarTitle());
		// Views are wired before the controller exists. The text watchers tolerate this with their
		// null checks, while the click lambdas assume onCreate has finished and the controller is
		// set.
		bindViews();
		stateSaver = new StateSaver<>(getSupportFragmentManager());
		// On recreation the controller saved in onDestroy is reused, which keeps the entered data
		// and any pending registration callback. A new one is built only when none is saved, from
		// the intent's data, which is null if the extra was absent.
		if (controller == null) {
			controller = stateSaver.get(TAG);
			if (controller == null) {
				controller = new TenantInfoController<>(
						(RegistrationData) getIntent().getParcelableExtra(EXTRA_REGISTRATION_DATA));
			}
		}
		// The flag is true when saved state exists, that is, when the activity is being recreated.
		controller.onTakeView(this, savedInstanceState != null);
	}

	@Override
	public View getLayoutView() {
		binding = ActivityTenantInfoBinding.inflate(getLayoutInflater());
		return binding.getRoot();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The controller is saved before the field is cleared; swapping these two lines would
		// store null and lose the controller on the next onCreate.
		stateSaver.put(TAG, controller);
		controller = null;
	}

	@Override
	public void showAgreementActivity(RegistrationData data) {
		AgreementActivity.open(this, data);
	}

	@Override
	public void showRegistrationData(RegistrationData data) {
		// Only non-empty values overwrite the fields. Each setText fires the watchers below, which
		// validate and also write the same value back into the controller.
		if (!TextUtils.isEmpty(data.getFirstName())) {
			binding.firstName.setText(data.getFirstName());
		}
		if (!TextUtils.isEmpty(data.getLastName())) {
			binding.lastName.setText(data.getLastName());
		}
		if (!TextUtils.isEmpty(data.getMiddleName())) {
			binding.patronymicName.setText(data.getMiddleName());
		}
		if (!TextUtils.isEmpty(data.getEmail())) {
			binding.email.setText(data.getEmail());
		}
		// Validation runs again here so the button state is right even when no setText fired, for
		// example when all four values are empty.
		boolean errorPresented = updateErrorFields();
		setNextButtonEnabled(!errorPresented);
	}

	protected String getToolbarTitle() {
		return getString(R.string.registration);
	}

	@Override
	public boolean showBackButton() {
		return true;
	}

	private void bindViews() {
		// Shared validator. Android calls every watcher's onTextChanged before any
		// afterTextChanged, so by the time this runs the controller already holds the new text.
		SimpleTextWatcher watcher = new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {

				boolean errorPresented = updateErrorFields();
				setNextButtonEnabled(!errorPresented);
			}
		};
		binding.firstName.addTextChangedListener(watcher);
		binding.lastName.addTextChangedListener(watcher);
		binding.patronymicName.addTextChangedListener(watcher);
		binding.email.addTextChangedListener(watcher);

		binding.firstName.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				if (controller != null) controller.setFirstName(charSequence.toString());
			}
		});
		binding.lastName.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				if (controller != null) controller.setLastName(charSequence.toString());
			}
		});
		binding.patronymicName.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				if (controller != null) controller.setMiddleName(charSequence.toString());
			}
		});
		binding.email.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				if (controller != null) controller.setEmail(charSequence.toString());
			}
		});

		// One Calendar is kept across picks. set(year, month, day) changes only the date, so the
		// time of day stays as it was when the views were bound. The month is zero-based, so March
		// is 2.
		final Calendar calendar = Calendar.getInstance();
		binding.birthdate.setOnClickListener(v -> DatesHelper.showDatePicker(this, (view, year, month, day) -> {
			calendar.set(year, month, day);
			Date time = calendar.getTime();
			binding.birthdate.setText(DatesHelper.getFormattedDate(time));
			// The birth date goes straight to the controller and is not checked by
			// updateErrorFields, so it never affects the Next button.
			controller.setBirthDate(time);
		}));

		binding.nextButton.setOnClickListener(v -> controller.nextClicked());
		int linkColor = ContextCompat.getColor(this, R.color.on_bkg_link);
		// The link colour int is formatted as a decimal string into the agreement text, and the
		// result is then parsed as HTML for display.
		binding.license.setText(Html.fromHtml(getString(R.string.personal_data_agreement, String.valueOf(linkColor))));
		binding.license.setOnClickListener(v -> controller.licenseClicked());
	}

	@Override
	public void setNextButtonEnabled(boolean isEnabled) {
		binding.nextButton.setEnabled(isEnabled);
	}

	@Override
	public void setLicenseVisible(boolean isVisible) {
		// GONE rather than INVISIBLE, so the hidden agreement text takes no layout space.
		binding.license.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showConfirmationScreen(RegistrationData data) {
		ConfirmCodeRegistrationActivity.openScreen(this, data);
	}

	/**
	 * Checks all four fields without stopping at the first failure, so every error shows at once.
	 * Returns true if any field failed.
	 */
	private boolean updateErrorFields() {
		Editable editable;
		// Example: "A" fails as too short and "Al" passes. The limit applies to the first, last
		// and middle names.
		int minLength = 2;
		boolean errorPresented = false;

		editable = binding.firstName.getText();
		if (TextUtils.isEmpty(editable)) {
			binding.firstNameLayout.setError(getString(R.string.required_field_error));
			errorPresented = true;
		} else if (editable.length() < minLength) {
			binding.firstNameLayout.setError(getString(R.string.field_too_short_error));
			errorPresented = true;
		} else {
			binding.firstNameLayout.setErrorEnabled(false);
		}

		editable = binding.lastName.getText();
		if (TextUtils.isEmpty(editable)) {
			binding.lastNameLayout.setError(getString(R.string.required_field_error));
			errorPresented = true;
		} else if (editable.length() < minLength) {
			binding.lastNameLayout.setError(getString(R.string.field_too_short_error));
			errorPresented = true;
		} else {
			binding.lastNameLayout.setErrorEnabled(false);
		}

		editable = binding.patronymicName.getText();
		// The middle name is optional: empty passes, but a non-empty value must reach the minimum
		// length. Its warning hint is hidden while the error shows.
		if (!TextUtils.isEmpty(editable) && editable.length() < minLength) {
			binding.patronymicNameLayout.setError(getString(R.string.field_too_short_error));
			binding.patronymicWarning.setVisibility(View.GONE);
			errorPresented = true;
		} else {
			binding.patronymicNameLayout.setErrorEnabled(false);
			binding.patronymicWarning.setVisibility(View.VISIBLE);
		}

		editable = binding.email.getText();
		// Email is optional too, but a non-empty value must match Android's
		// Patterns.EMAIL_ADDRESS.
		if (!TextUtils.isEmpty(editable) && !Patterns.EMAIL_ADDRESS.matcher(editable).matches()) {
			binding.emailLayout.setError(getString(R.string.email_format_error));
			errorPresented = true;
		} else {
			binding.emailLayout.setErrorEnabled(false);
		}

		return errorPresented;
	}
}
