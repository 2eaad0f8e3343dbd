/*
 * Opens the widget for paying by a receipt's requisites as a screen that returns a result. The
 * requisites, the payment info and an optional widget instance URL travel as intent extras.
 * initController passes the requisites and the URL to the controller that getController creates.
 */
package ru.velrefen.screens.payment_widget.qr;

import android.content.Intent;

import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.QrData;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetControllerOperations;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetViewOperations;

/**
 * The payment widget for a receipt's requisites (scanned or typed). A user who is not logged in
 * gets the widget from the instance URL that the router gave (EXTRA_WIDGET_INSTANCE_URL).
 */
public class PaymentQrWidgetActivity extends PaymentBaseWidgetActivity {
    /**
     * The class-name prefix keeps these keys apart from extras that other screens use.
     */
    public static final String EXTRA_QR_DATA = PaymentQrWidgetActivity.class.getName() + ".EXTRA_QR_DATA";
    public static final String EXTRA_WIDGET_INSTANCE_URL = PaymentQrWidgetActivity.class.getName() + ".EXTRA_WIDGET_INSTANCE_URL";

    /**
     * widgetInstanceUrl may be null. In that case the controller loads the widget the ordinary
     * way.
     */
    public static void open(AppActivity activity, QrData qrData, PaymentInfo developerInfo, String widgetInstanceUrl, int requestCode) {
        Intent intent = new Intent(activity, PaymentQrWidgetActivity.class);
        intent.putExtra(EXTRA_QR_DATA, qrData);
        intent.putExtra(EXTRA_PAYMENT_INFO, developerInfo);
        intent.putExtra(EXTRA_WIDGET_INSTANCE_URL, widgetInstanceUrl);
        // The screen is started for a result, so the caller receives the payment outcome under
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public PaymentBaseWidgetControllerOperations<PaymentBaseWidgetViewOperations> getController() {
        // initController casts the controller to PaymentQrWidgetController, so the type returned
        // here has to match.
        return new PaymentQrWidgetController<>();
    }

    @Override
    public void initController() {
        PaymentQrWidgetController qrController = (PaymentQrWidgetController) controller;
        qrController.setQrData(getIntent().getParcelableExtra(EXTRA_QR_DATA));
        // getStringExtra returns null when no URL was put, and a null URL makes the controller
        // take the base loading path.
        qrController.setWidgetInstanceUrl(getIntent().getStringExtra(EXTRA_WIDGET_INSTANCE_URL));
    }
}
