/*
 * Scans QR codes with the camera and forwards the decoded text, or null from the hand-input
 * button, to the next screen chosen by the launching intent. onCreate builds the permission
 * checker, turns on autofocus and wires the hand-input button. Every onResume checks the camera
 * permission again, then shows the error view or starts the camera with this activity as the
 * result handler. onPause stops the camera. A scan and a hand-input tap both end in openNext,
 * which starts the next screen and finishes the scanner.
 */
package ru.velrefen.screens.qr.scanner;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import ru.velrefen.R;
import ru.velrefen.databinding.ActivityQrScannerBinding;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.permissions.PermissionsChecker;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.screens.autoverification.account_info.AccountInfoActivity;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.qr.new_receipt.QrNewReceiptActivity;
import ru.velrefen.screens.verification.AuthUserVerificationActivity;

/**
 * Scans a receipt's QR code and hands the text on by EXTRA_SOURCE: to the QR payment form
 * (SOURCE_QR_PAYMENTS), to the registration by personal account (SOURCE_REGISTRATION, with
 * EXTRA_REGISTRATION_DATA) or to the user verification form (SOURCE_VERIFICATION). The hand-input
 * link opens the same screen empty. The caller's result passes through.
 */
public class QrScannerActivity extends AppActivity implements ZXingScannerView.ResultHandler {

    /**
     * Intent extra holding one of the SOURCE_ values. When it is absent, openNext falls back to
     * SOURCE_QR_PAYMENTS.
     */
    public static final String EXTRA_SOURCE = "QrScannerActivity.EXTRA_SOURCE";
    /**
     * Read only when the source is SOURCE_REGISTRATION, and it must then hold a RegistrationData
     * parcelable.
     */
    public static final String EXTRA_REGISTRATION_DATA = "QrScannerActivity.EXTRA_REGISTRATION_DATA";
    public static final int SOURCE_QR_PAYMENTS = 1293;
    public static final int SOURCE_REGISTRATION = 1294;
    public static final int SOURCE_VERIFICATION = 1295;
    /**
     * The camera is the only permission the scanner needs.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    private ActivityQrScannerBinding binding;
    private PermissionsChecker checker;

    @Override
    public View getLayoutView() {
        // onCreate uses binding right after super.onCreate, so this method must have run by then.
        binding = ActivityQrScannerBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.qr_button));
        // Created here and reused on each onResume.
        checker = new PermissionsChecker(this);
        binding.scannerView.setAutoFocus(true);
        binding.handInputButton.setOnClickListener(v -> {
            AnalyticsHelper.sendEvent("Сканер QR-кода", "qr: Переход на ручной ввод");
            openNext(null);
        });
        AnalyticsHelper.sendScreenEvent("Сканер QR-кода");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so a camera permission granted while the screen was away
        // takes effect when the user returns.
        boolean cameraDenied = checker.permissionsDenied(PERMISSIONS);
        binding.cameraErrorView.setVisibility(cameraDenied ? View.VISIBLE : View.GONE);
        if (!cameraDenied) {
            // The handler is attached before the camera starts, so the first decoded frame already
            // reaches handleResult.
            binding.scannerView.setResultHandler(this);
            binding.scannerView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with startCamera in onResume, so the camera is held only while the scanner is
        // in the foreground.
        binding.scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        AnalyticsHelper.sendEvent("Сканер QR-кода", "qr: Использован сканер");
        // The decoded text goes on unchanged, for example a receipt's QR string.
        openNext(rawResult.getText());
    }

    /**
     * Opens the screen that takes the scanned text (null for hand input) and closes the scanner;
     * the next screen answers the scanner's caller.
     */
    private void openNext(String qrText) {
        // With no source extra the text goes to the QR payment form.
        int source = getIntent().getIntExtra(EXTRA_SOURCE, SOURCE_QR_PAYMENTS);
        if (source == SOURCE_REGISTRATION) {
            RegistrationData registrationData = getIntent().getParcelableExtra(EXTRA_REGISTRATION_DATA);
            // Hand input passes null, so the registration data keeps whatever QR result it already
            // carried.
            if (qrText != null) registrationData.setQrResult(qrText);
            AccountInfoActivity.open(this, registrationData);
        } else {
            Intent intent;
            if (source == SOURCE_VERIFICATION) {
                intent = new Intent(this, AuthUserVerificationActivity.class)
                        .putExtra(AuthUserVerificationActivity.EXTRA_QR_DATA, qrText);
            } else {
                intent = new Intent(this, QrNewReceiptActivity.class)
                        .putExtra(QrNewReceiptActivity.EXTRA_RESULT, qrText);
            }
            // FORWARD_RESULT makes the next screen's result go to the scanner's caller. This works
            // because the scanner finishes right after.
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        }
        // Finishing takes the scanner off the back stack, so Back from the next screen returns to
        // the caller, not to the camera.
        finish();
    }
}
