/*
 * Shows the payment widget's HTML in a WebView and turns the widget's own page redirects into an
 * activity result. onCreate sets up the WebView and takes the controller that an earlier instance
 * stored under TAG, or asks the subclass for a new one. It then hands over the intent's
 * PaymentInfo and attaches this view, and the controller later pushes HTML through showWidget. A
 * client watches each navigated URL for a success or fail marker, reports the outcome to the
 * controller, sets the result code and finishes. Back press reports a cancellation instead, and
 * onDestroy stores the controller so a recreated activity reuses it.
 */
package ru.velrefen.screens.payment_widget;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.screens.base.AppActivity;

public abstract class PaymentBaseWidgetActivity extends AppActivity implements PaymentBaseWidgetViewOperations {

    public static final String TAG = PaymentBaseWidgetActivity.class.getName();
    /**
     * Survives activity recreation through stateSaver and is null between onDestroy and the next
     * onCreate.
     */
    protected PaymentBaseWidgetControllerOperations<PaymentBaseWidgetViewOperations> controller;
    private StateSaver<PaymentBaseWidgetControllerOperations<PaymentBaseWidgetViewOperations>> stateSaver;

    /**
     * Key of the Parcelable PaymentInfo that onCreate reads from the launching intent.
     */
    public static final String EXTRA_PAYMENT_INFO = "PaymoWidgetActivity.EXTRA_PAYMENT_INFO";

    /**
     * Markers matched as substrings anywhere in a navigated URL; SUCCESS is tested first, so a URL
     * containing both markers counts as a success.
     */
    private static final String SUCCESS = "success.widget.example";
    private static final String FAIL = "fail.widget.example";
    /**
     * Codes given to setResult so the launching screen can tell the three outcomes apart in
     * onActivityResult.
     */
    public static final int RESULT_PAYMENT_SUCCEEDED = 1213;
    public static final int RESULT_PAYMENT_FAILED = 1214;
    public static final int RESULT_PAYMENT_CANCELED = 1215;

    private WebView description;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        description = findViewById(R.id.advert_description);
        // The client has to be in place before any HTML is loaded, or the success and fail
        // redirects would not be intercepted.
        description.setWebViewClient(new PaymoWidgetWebViewClient());
        description.getSettings().setJavaScriptEnabled(true);
        description.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        stateSaver = new StateSaver<>(getSupportFragmentManager());
        // A controller kept by a previous instance's onDestroy is reused with its state;
        // getController is only called when nothing was stored.
        if (controller == null) {
            controller = stateSaver.get(TAG);
            if (controller == null)
                controller = getController();
        }
        initController();
        // Payment info must be set before onTakeView, because onTakeView reads it to build the
        // widget request.
        controller.setPaymentInfo((PaymentInfo) getIntent().getParcelableExtra(EXTRA_PAYMENT_INFO));
        // The flag is true when the activity is being restored from saved state, for example after
        // a rotation.
        controller.onTakeView(this, savedInstanceState != null);

        AnalyticsHelper.sendScreenEvent("Веб-виджет оплаты");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The controller is stored before the field is cleared so that the next instance can pick
        // it up.
        stateSaver.put(TAG, controller);
        controller = null;
    }

    @Override
    public void showWidget(String html) {
        description.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paymo_widget;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public int getToolbarTextColor() {
        return R.color.bkg_main_header;
    }

    @Override
    public void onBackPressed() {
        // The cancellation is reported and the result set before super closes the activity.
        controller.onPaymentCancelled();
        setResult(RESULT_PAYMENT_CANCELED);
        super.onBackPressed();
    }

    public abstract void initController();

    public abstract PaymentBaseWidgetControllerOperations<PaymentBaseWidgetViewOperations> getController();

    private void showSuccess() {
        // Removing the client first keeps later redirects from triggering a second outcome while
        // the activity finishes.
        description.setWebViewClient(null);
        controller.onPaymentSucceeded();
        setResult(RESULT_PAYMENT_SUCCEEDED);
        finish();
    }

    private void showFail() {
        description.setWebViewClient(null);
        controller.onPaymentFailed();
        setResult(RESULT_PAYMENT_FAILED);
        finish();
    }

    private class PaymoWidgetWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Older string-based callback; it applies the same matching as the request-based
            // overload below.
            if (url.contains(SUCCESS)) {
                showSuccess();
                return true;
            }
            if (url.contains(FAIL)) {
                showFail();
                return true;
            }
            // Any other URL gets the default WebView handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(24)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (url.contains(SUCCESS)) {
                showSuccess();
                return true;
            }
            if (url.contains(FAIL)) {
                showFail();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
