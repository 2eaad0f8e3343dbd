/*
 * Entry screen of registration that offers two paths, scanning a QR code or typing the address by
 * hand, and forwards the RegistrationData from the launch intent along either one. The scan path
 * checks the camera permission first. If the permission is missing, a permission screen is started
 * for a result, and onActivityResult then either opens the scanner or shows a dialog whose Yes
 * button opens the system permission settings. The controller attached in onCreate only sends
 * analytics.
 */
package ru.velrefen.screens.autoverification.qr;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ru.velrefen.R;
import ru.velrefen.databinding.ActivityQrRegistrationBinding;
import ru.velrefen.dialogs.YesNoExtendedDialog;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.DeviceHelper;
import ru.velrefen.permissions.PermissionsActivity;
import ru.velrefen.permissions.PermissionsChecker;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.autoverification.account_info.AccountInfoActivity;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.qr.scanner.QrScannerActivity;

public class QrRegistrationActivity extends AppActivity
		implements QrRegistrationViewOperations, YesNoExtendedDialog.ActionListener {
	/**
	 * open() stores the data under this key, and both navigation paths read it back from the
	 * launch intent; the value is null if the activity was started without it.
	 */
	public static final String EXTRA_REGISTRATION_DATA = "QrRegistrationActivity.EXTRA_REGISTRATION_DATA";

	private ActivityQrRegistrationBinding binding;

	private PermissionsChecker checker;

	private String[] PERMISSIONS  = {
			Manifest.permission.CAMERA
	};

	private QrRegistrationControllerOperations<QrRegistrationViewOperations> controller;

	public static void open(Context context, RegistrationData registrationData) {
		Intent intent = new Intent(context, QrRegistrationActivity.class);
		intent.putExtra(EXTRA_REGISTRATION_DATA, registrationData);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		checker = new PermissionsChecker(this);

		setToolbarTitle(getString(R.string.registration));

		// binding is assigned only in getLayoutView, so that method must already have run by this
		// point, or these listener calls fail with a NullPointerException.
		binding.qrButton.setOnClickListener(v -> checkCameraPermission());

		binding.qrHandInputLink.setOnClickListener(v -> {
			AnalyticsHelper.sendEvent("Регистрация", "registration: Переход к ручному вводу адреса");
			AccountInfoActivity.open(QrRegistrationActivity.this,
					getIntent().getParcelableExtra(EXTRA_REGISTRATION_DATA));
		});

		// A new activity instance starts with a null field and onDestroy clears it, so each
		// onCreate builds a fresh controller. The flag passed next is true when the activity is
		// being recreated from saved state.
		if (controller == null) {
			controller = new QrRegistrationController<>();
		}
		controller.onTakeView(this, savedInstanceState != null);
	}

	@Override
	public View getLayoutView() {
		binding = ActivityQrRegistrationBinding.inflate(getLayoutInflater());
		return binding.getRoot();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller = null;
	}

	@Override
	public void onYesClicked(int requestCode) {
		// Only the denial dialog's Yes opens the permission settings.
		switch (requestCode) {
			case RequestCodes.CODE_CAMERA_PERMISSIONS_DENIED_DIALOG:
				DeviceHelper.openPermissionsScreen(this);
				break;
		}
	}

	@Override
	public void onNoClicked(int requestCode) {

	}

	@Override
	public boolean showBackButton() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the permission screen's request code is handled here; every other code is ignored.
		switch (requestCode) {
			// Any result other than granted, including a cancelled one, shows the denial dialog.
			case RequestCodes.CODE_PERMISSIONS:
				if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
					onCameraPermissionGranted();
				} else {
					onPermissionDeny();
				}
				break;
			default:
				break;
		}
	}

	private void checkCameraPermission() {
		// If any listed permission is missing, the permission screen is launched with a camera
		// help text, and its outcome arrives in onActivityResult under CODE_PERMISSIONS; otherwise
		// scanning starts at once.
		if (checker.permissionsDenied(PERMISSIONS)) {
			PermissionsActivity.startActivityForResult(this, RequestCodes.CODE_PERMISSIONS,
					R.string.permissions_string_camera_help_text, PERMISSIONS);
		} else {
			onCameraPermissionGranted();
		}
	}

	private void onCameraPermissionGranted() {
		AnalyticsHelper.sendEvent("Регистрация", "registration: Переход к сканированию QR");
		RegistrationData registrationData = getIntent().getParcelableExtra(EXTRA_REGISTRATION_DATA);
		// The scanner gets the same registration data plus a source marker tying the scan to
		// registration. The keys are literal strings, so they must stay equal to the keys the
		// scanner reads.
		startActivity(new Intent(this, QrScannerActivity.class)
				.putExtra("QrScannerActivity.EXTRA_REGISTRATION_DATA", registrationData)
				.putExtra("QrScannerActivity.EXTRA_SOURCE", QrScannerActivity.SOURCE_REGISTRATION));
	}

	private void onPermissionDeny() {
		AnalyticsHelper.sendEvent("Регистрация", "registration: Ошибка сканирования QR");
		// The dialog answers through onYesClicked or onNoClicked with
		// CODE_CAMERA_PERMISSIONS_DENIED_DIALOG. Cancel ends in onNoClicked, which does nothing,
		// so the user stays on this screen.
		YesNoExtendedDialog.open(getSupportFragmentManager(), R.drawable.ic_no_camera,
				getString(R.string.error_camera_unavailable_title),
				getString(R.string.error_camera_unavailable_subtitle),
				getString(R.string.error_camera_unavailable_yes), getString(R.string.cancel),
				RequestCodes.CODE_CAMERA_PERMISSIONS_DENIED_DIALOG);
	}
}
