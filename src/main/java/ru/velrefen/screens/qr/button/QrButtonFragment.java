/*
 * Hosts the QR payments screen: a swipe-to-refresh list filled by QrButtonController, plus buttons
 * that lead to the QR scanner or to a manual receipt form. Scanning first checks the camera
 * permission; when it is missing, PermissionsActivity is opened for a result, and a refusal leads
 * to a dialog whose yes button opens the system permission settings. The scanner and the receipt
 * form are started with the same request code, so when either returns the reload result the list
 * is requested again. Tapping a payment opens its receipt, repeating one opens the form prefilled
 * from it, and a show-all item opens the full list.
 */
package ru.velrefen.screens.qr.button;

import static android.Manifest.permission.CAMERA;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.dialogs.YesNoExtendedDialog;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.DeviceHelper;
import ru.velrefen.permissions.PermissionsActivity;
import ru.velrefen.permissions.PermissionsChecker;
import ru.velrefen.repository.models.QrData;
import ru.velrefen.repository.models.QrPayment;
import ru.velrefen.screens.base.AppFragment;
import ru.velrefen.screens.qr.QrReceiptActivity;
import ru.velrefen.screens.qr.new_receipt.QrNewReceiptActivity;
import ru.velrefen.screens.qr.payments.QrPaymentsListActivity;
import ru.velrefen.screens.qr.payments.view_holders.QrButtonViewHolder;
import ru.velrefen.screens.qr.payments.view_holders.QrPaymentsAdapter;
import ru.velrefen.screens.qr.scanner.QrScannerActivity;

public class QrButtonFragment extends AppFragment implements QrButtonViewOperations, YesNoExtendedDialog.ActionListener {

    /**
     * Request codes and the dialog action code must differ from each other so that
     * onActivityResult and onYesClicked can tell them apart.
     */
    private static final int REQUEST_QRSCANNER_PERMISSION = 1200;
    private static final int QR_NEW_RECEIPT_FORM_REQUEST_CODE = 1220;
    private static final int SHOW_PERMISSION_DIALOG_FROM_QR_FRAGMENT = 1227;
    // Scanner source marker for this screen
    private static final int QR_PAYMENTS_BUTTON_FRAGMENT = 1293;
    /**
     * PermissionsActivity returns this code when the camera is granted; any other code, cancel
     * included, counts as a refusal.
     */
    private static final int PERMISSIONS_GRANTED_WITHOUT_SHOWING_SETTINGS = 10;
    private static final int RESULT_CODE_RELOAD_ALL_QR_DATA = 15458;

    private String[] PERMISSIONS = new String[]{CAMERA};


    private PermissionsChecker checker;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyScreenContainer, qrButton, mHandInputButton;
    /**
     * Kept across view rebuilds while the fragment stays attached, and set to null in onDetach.
     */
    private QrButtonControllerOperations<QrButtonViewOperations> controller;
    private QrPaymentsAdapter adapter;

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qr_button;
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View v) {
        checker = new PermissionsChecker(getActivity());

        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        // A pull reloads through the controller; within this class the spinner is stopped only in
        // showPayments, which the controller calls only for a non-empty result.
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);

        recyclerView = v.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(llm);

        adapter = new QrPaymentsAdapter(getActivity().getLayoutInflater());
        // Rows in the list can carry their own scan and manual-input buttons, wired to the same
        // actions as the fixed buttons, except that the row's manual input sends no analytics
        // event.
        adapter.setOnQrButtonClickListener(new QrButtonViewHolder.OnQrButtonClickListener() {
            @Override
            public void scanQr() {
                checkCameraPermission();
            }

            @Override
            public void handInput() {
                startActivityForResult(new Intent(getActivity(), QrNewReceiptActivity.class), QR_NEW_RECEIPT_FORM_REQUEST_CODE);
            }
        });

        adapter.setOnQrPaymentClickListener(this::onShowQrPayment);
        adapter.setOnQrRepeatPaymentClickListener(this::qrRepeatPaymentClicked);
        adapter.setOnShowAllQrPaymentsButtonClickListener(this::showAllQrPayments);
        recyclerView.setAdapter(adapter);

        mHandInputButton = v.findViewById(R.id.qr_hand_input_link);
        qrButton = v.findViewById(R.id.qr_button);
        emptyScreenContainer = v.findViewById(R.id.empty_screen);

        qrButton.setOnClickListener(view -> checkCameraPermission());
        mHandInputButton.setOnClickListener(view -> {
            AnalyticsHelper.sendEvent("Меню 'Финансы'-'QR'", "fin_qr: Переход на ручной ввод реквизитов");
            startActivityForResult(new Intent(getActivity(), QrNewReceiptActivity.class), QR_NEW_RECEIPT_FORM_REQUEST_CODE);
        });

        // The view can be rebuilt while the fragment stays attached; the existing controller is
        // then reused, and onTakeView starts a fresh load either way.
        if (controller == null) {
            controller = new QrButtonController<>();
        }
        controller.onTakeView(this, savedInstanceState != null);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner and form launches share QR_NEW_RECEIPT_FORM_REQUEST_CODE, so both are handled by
        // the second case.
        switch (requestCode) {
            case REQUEST_QRSCANNER_PERMISSION:
                if (resultCode == PERMISSIONS_GRANTED_WITHOUT_SHOWING_SETTINGS) {
                    onCameraPermissionGranted();
                } else {
                    onPermissionDeny();
                }
                break;
            case QR_NEW_RECEIPT_FORM_REQUEST_CODE:
                // Any other result, such as a plain back press, leaves the list as it is.
                if (resultCode == RESULT_CODE_RELOAD_ALL_QR_DATA) {
                    refreshData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showPayments(List<Object> payments) {
        // Hides the empty placeholder and shows the list; notifyDataSetChanged rebinds every row
        // rather than animating single changes.
        emptyScreenContainer.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);

        adapter.setItems(payments);
        adapter.notifyDataSetChanged();
    }

    public void refreshData() {
        controller.refreshData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Lets the controller release this view first; the null check keeps a repeated detach
        // harmless.
        if (controller != null) {
            controller.onLossView();
            controller = null;
        }
    }

    @Override
    public void onYesClicked(int dialogAction) {
        // Only the camera-refusal dialog uses this action; yes sends the user to the system
        // permission settings, while no just closes the dialog.
        if (dialogAction == SHOW_PERMISSION_DIALOG_FROM_QR_FRAGMENT) {
            DeviceHelper.openPermissionsScreen(getContext());
        }
    }

    @Override
    public void onNoClicked(int dialogAction) {

    }


    private void onShowQrPayment(QrPayment payment) {
       startActivity(new Intent(getActivity(), QrReceiptActivity.class).putExtra("QrReceiptActivity.EXTRA_PAYMENT", payment));
    }

    private void qrRepeatPaymentClicked(QrPayment payment) {
        Intent intent = new Intent(getActivity(), QrNewReceiptActivity.class);
        // The payment is wrapped in QrData so the form opens prefilled, and its result goes
        // through the same reload check.
        intent.putExtra("QrNewReceiptActivity.EXTRA_REPEATED_PAYMENT", new QrData(payment));
        startActivityForResult(intent, QR_NEW_RECEIPT_FORM_REQUEST_CODE);
    }

    private void showAllQrPayments() {
        startActivity(new Intent(getActivity(), QrPaymentsListActivity.class));
    }


    private void checkCameraPermission() {
        // PermissionsActivity is started only when the camera is missing; it shows the help text
        // and answers through onActivityResult.
        if (checker.permissionsDenied(PERMISSIONS)) {
            PermissionsActivity.startActivityForResult(this, REQUEST_QRSCANNER_PERMISSION, R.string.permissions_string_camera_help_text, PERMISSIONS);
        } else {
            onCameraPermissionGranted();
        }
    }

    private void onCameraPermissionGranted() {
        // The source extra tells the scanner which screen started it; its reload result is checked
        // under the form request code.
        startActivityForResult(new Intent(getActivity(), QrScannerActivity.class).putExtra("QrScannerActivity.EXTRA_SOURCE", QR_PAYMENTS_BUTTON_FRAGMENT), QR_NEW_RECEIPT_FORM_REQUEST_CODE);
    }

    private void onPermissionDeny() {
        YesNoExtendedDialog.open(getChildFragmentManager(),
                R.drawable.ic_no_camera,
                getString(R.string.error_camera_unavailable_title),
                getString(R.string.error_camera_unavailable_subtitle),
                getString(R.string.error_camera_unavailable_yes),
                getString(R.string.cancel),
                SHOW_PERMISSION_DIALOG_FROM_QR_FRAGMENT);
        
    }
}
