/*
 * Camera screen that scans a QR code and forwards its text to QrNewReceiptActivity, with a button
 * that opens the same screen for manual input. Camera permission is checked in onCreate; if it is
 * missing, PermissionsActivity is started and its result switches between the normal hint and an
 * error view. The camera runs only between onResume and onPause, and only while the permission is
 * held. When the receipt screen returns result code 15458, this screen passes that code on and
 * finishes.
 */
package ru.velrefen.screens.qr;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.permissions.PermissionsActivity;
import ru.velrefen.permissions.PermissionsChecker;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.qr.new_receipt.QrNewReceiptActivity;

public class QrScannerActivity extends AppActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;
    private View mHandInputButton;
    private View mCameraErrorView;
    private TextView mScannerHint;
    private PermissionsChecker checker;

    /**
     * Single permission list shared by the checks in onCreate and onResume and by the
     * PermissionsActivity launch.
     */
    private String[] PERMISSIONS = {Manifest.permission.CAMERA};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.qr_button));
        mScannerView = (ZXingScannerView) findViewById(R.id.payment_value);
        mScannerView.setAutoFocus(true);
        mHandInputButton = findViewById(R.id.notification_background);
        mCameraErrorView = findViewById(R.id.agreement_body);
        mScannerHint = (TextView) findViewById(R.id.notification_main_column);

        // The error view starts hidden and is shown only by onPermissionDeny.
        mCameraErrorView.setVisibility(View.GONE);

        mHandInputButton.setOnClickListener(v -> {
            AnalyticsHelper.sendEvent("Меню 'Финансы'-'QR'", "fin_qr: Переход на ручной ввод реквизитов");
            Intent intent = new Intent(this, QrNewReceiptActivity.class);
            // Same request code as the scan path, so onActivityResult treats both returns alike.
            startActivityForResult(intent, 45457);
        });

        checker = new PermissionsChecker(this);
        checkCameraPermission();
        AnalyticsHelper.sendScreenEvent("Сканер QR-кода");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking here as well as in onCreate lets the camera start on the resume that follows a
        // grant made in PermissionsActivity.
        if (!checker.permissionsDenied(PERMISSIONS)) {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        String result = rawResult.getText();
        // The analytics label depends on whether the decoded text is empty: one string resource
        // when it is empty, another when it is not.
        AnalyticsHelper.sendEvent("Меню 'Финансы'-'QR'", "fin_qr: Использован сканер", App.getContext().getString(TextUtils.isEmpty(result) ? R.string.project_id : R.string.push_server_url));
        Intent intent = new Intent(this, QrNewReceiptActivity.class);
        // The raw text, even when empty, goes to QrNewReceiptActivity under a literal extra key.
        intent.putExtra("QrNewReceiptActivity.EXTRA_RESULT", result);
        startActivityForResult(intent, 45457);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_new_receipt;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    private void checkCameraPermission() {
        if (checker.permissionsDenied(PERMISSIONS)) {
            // Request code 0 ties this launch to the first branch of onActivityResult.
            PermissionsActivity.startActivityForResult(this, 0, R.string.no_receipt, PERMISSIONS);
        } else {
            onCameraPermissionGranted();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the permission request, result code 10 counts as granted and any other code,
        // including a cancel, as denied.
        if (requestCode == 0) {
            if (resultCode == 10) {
                onCameraPermissionGranted();
            } else {
                onPermissionDeny();
            }
            return;
        } else if (requestCode == 45457 && resultCode == 15458) {
            setResult(15458);
            finish();
            return;
        }
    }

    private void onCameraPermissionGranted() {
        mCameraErrorView.setVisibility(View.GONE);
        mScannerHint.setText(R.string.path_password_eye_mask_visible);
        mScannerHint.setTextColor(ContextCompat.getColor(App.getContext(), R.color.on_bkg_main_on_photo));
    }

    private void onPermissionDeny() {
        mCameraErrorView.setVisibility(View.VISIBLE);
        mScannerHint.setText(R.string.path_password_eye);
        mScannerHint.setTextColor(ContextCompat.getColor(App.getContext(), R.color.alert_main));
    }
}
