/*
 * Builds the request settings for the payment widget, loads its HTML through the model and
 * forwards payment outcomes to subclass hooks. setPaymentInfo has to be called before onTakeView,
 * which starts from the subclass's base settings. It then adds the stored user's phone, the auth
 * token when one is present, the app version and the platform, and the sum and rebill from the
 * payment info. Loading then starts and the opening is reported. The model calls onWidgetLoaded
 * with the HTML, which reaches the view only while it is attached, and the success, fail and
 * cancel calls pass the same payment info to their hooks.
 */
package ru.velrefen.screens.payment_widget;

import android.text.TextUtils;

import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.PaymoModelOperations;
import ru.velrefen.mvc.models.PaymoModel;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymoSettingsData;
import ru.velrefen.repository.models.User;

public abstract class PaymentBaseWidgetController<V extends PaymentBaseWidgetViewOperations> extends MainController<V>
        implements PaymentBaseWidgetControllerOperations<V> {

    private static final String VALUE_PLATFORM_ANDROID = "Android";

    private PaymentInfo paymentInfo;
    private String widgetHtml;

    /**
     * Each controller instance creates and owns its own model.
     */
    private PaymoModelOperations paymoModel = new PaymoModel();

    @Override
    public void onTakeView(V view, boolean fromRotation) {
        super.onTakeView(view, fromRotation);

        // The payment info is passed as it was set, which may be null, and the subclass decides
        // how to map it.
        PaymoSettingsData paymoSettingsData = getPaymoSettingsData(paymentInfo);

        User user = LocalRepository.getInstance().getUserInfo();
        // With no stored user the phone is left unset.
        if (user != null) {
            paymoSettingsData.setPhone(user.getPhone());
        }

        String token = LocalRepository.getInstance().getAuthToken();
        // A null or empty token leaves the tenant token unset.
        if (!TextUtils.isEmpty(token))
            paymoSettingsData.setTenantToken(token);

        paymoSettingsData.setAppVersion("2.50.1");
        paymoSettingsData.setPlatform(VALUE_PLATFORM_ANDROID);

        // The sum comes from the absolute balance, so a negative balance is sent as a positive
        // amount.
        if (paymentInfo != null) {
            paymoSettingsData.setSum(paymentInfo.getAbsoluteBalance());
            paymoSettingsData.setRebill(paymentInfo.getRebill());
        }

        loadWidget(paymoSettingsData);
        onWidgetOpenedInner(paymentInfo);
    }

    @Override
    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    @Override
    public void onPaymentSucceeded() {
        onPaymentSucceededInner(paymentInfo);
    }

    @Override
    public void onPaymentFailed() {
        onPaymentFailedInner(paymentInfo);
    }

    @Override
    public void onPaymentCancelled() {
        onPaymentCancelledInner(paymentInfo);
    }

    protected abstract PaymoSettingsData getPaymoSettingsData(PaymentInfo paymentInfo);

    protected abstract void onWidgetOpenedInner(PaymentInfo paymentInfo);

    protected abstract void onPaymentSucceededInner(PaymentInfo paymentInfo);

    protected abstract void onPaymentFailedInner(PaymentInfo paymentInfo);

    protected abstract void onPaymentCancelledInner(PaymentInfo paymentInfo);

    protected void loadWidget(PaymoSettingsData paymoSettingsData) {
        // The loading dialog only appears when a view is attached, but the request is sent either
        // way.
        if (isViewAttached())
            getView().showLoadingDialog();
        paymoModel.getPaymoWidget(paymoSettingsData, this::onWidgetLoaded, this::onLoadingError);
    }

    protected void onWidgetLoaded(String widgetHtml) {
        // The HTML is kept even without a view; when a view is attached it is shown first, and the
        // loading dialog is hidden afterwards.
        this.widgetHtml = widgetHtml;
        if (isViewAttached()) {
            getView().showWidget(this.widgetHtml);
            getView().hideLoadingDialog();
        }
    }

    protected PaymoModelOperations getPaymoModel() {
        return paymoModel;
    }
}
