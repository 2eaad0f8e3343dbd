/*
 * Prepares the payment data for the new-receipt screen from one of three sources: a scanned string
 * parsed into QrData, an empty form for manual input, or a previous payment's QrData for a repeat.
 * When the view attaches, a repeat is shown as it is. Other data first gets the stored user's
 * name, a default period and a default purpose. For a registered user, company bank details then
 * load asynchronously, fill only the blank fields, and show the receipt, while configuration items
 * load alongside. loadPaymoKey turns the edited data into a PaymentInfo and opens the pay screen,
 * fetching a widget URL first when there is no auth token.
 */
package ru.velrefen.screens.qr.new_receipt;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.QrReceiptParser;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.ConfigurationItemInfoModelOperations;
import ru.velrefen.mvc.model_operations.PaymoModelOperations;
import ru.velrefen.mvc.model_operations.PropertiesModelOperations;
import ru.velrefen.mvc.models.ConfigurationItemInfoModel;
import ru.velrefen.mvc.models.PaymoModel;
import ru.velrefen.mvc.models.PropertiesModel;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.CompanyPaymentInfo;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.QrData;
import ru.velrefen.repository.models.User;

class QrNewReceiptController<V extends QrNewReceiptViewOperations> extends MainController<V> implements QrNewReceiptControllerOperations<V> {
    private PropertiesModelOperations mPropertiesModel = new PropertiesModel();
    private PaymoModelOperations paymoModel = new PaymoModel();
    private ConfigurationItemInfoModelOperations configurationItemInfoModel = new ConfigurationItemInfoModel();
    private QrData qrData;
    private boolean manualInput;
    private boolean isRepeatedPayment;

    /**
     * A non-null qrData always means a repeat payment. In that case the string is ignored and the
     * data is kept untouched for display.
     */
    QrNewReceiptController(String qrDataStr, QrData qrData) {
        if (qrData == null) {
            // Manual input is decided only by the string being empty. A non-empty string that does
            // not parse still counts as scanned, so the recognition status is shown for it.
            manualInput = TextUtils.isEmpty(qrDataStr);
            this.qrData = TextUtils.isEmpty(qrDataStr) ? null : QrReceiptParser.parse(qrDataStr);
            // A code that is not a receipt leaves the form empty.
            if (this.qrData == null) this.qrData = new QrData();
        } else {
            manualInput = true;
            isRepeatedPayment = true;
            this.qrData = qrData;
        }
    }

    @Override
    public void onTakeView(V view, boolean rotated) {
        super.onTakeView(view, rotated);
        // A repeat skips the defaults and the company lookup, so the earlier payment's values are
        // shown exactly as saved.
        if (isRepeatedPayment) {
            getView().showQrReceipt(qrData);
            return;
        }
        fillUserNameIfEmpty();
        if (TextUtils.isEmpty(qrData.getPaymPeriod())) {
            // The period is stored as two-digit month followed by two-digit year, four digits with
            // no separator.
            SimpleDateFormat formatter = new SimpleDateFormat("MMyy");
            Date date = qrData.getPaymPeriodDate();
            qrData.setPaymPeriod(formatter.format(date));
        }
        if (TextUtils.isEmpty(qrData.getPurpose())) {
            qrData.setPurpose(App.getContext().getString(R.string.payment_type_utilities));
        }
        // Both async loads report failure through onLoadingError, which also shows the receipt, so
        // the form appears whether or not the company details arrive.
        if (LocalRepository.getInstance().isRegistered()) {
            mPropertiesModel.getCompanyPaymentInfo(this::onCompanyPaymentInfoLoaded, this::onLoadingError);
            configurationItemInfoModel.loadConfigurationItemsList(list -> {
                // The callback can run after the view has detached, hence the check before
                // touching it.
                if (isViewAttached())
                    getView().showConfigurationItem(list.getConfigurationItems());
            }, this::onLoadingError);
        } else {
            getView().showQrReceipt(qrData);
        }
    }

    @Override
    public boolean showRecognitionStatus() {
        // This is true only when the controller was built from a non-empty scanned string and not
        // for a repeat.
        return !manualInput;
    }

    /**
     * Only empty name parts are filled, so names read from the code take priority. With no stored
     * user the data is left unchanged.
     */
    private void fillUserNameIfEmpty() {
        User user = LocalRepository.getInstance().getUserInfo();
        if (user != null) {
            if (TextUtils.isEmpty(qrData.getFirstName())) {
                qrData.setFirstName(user.getFirstName());
            }
            if (TextUtils.isEmpty(qrData.getLastName())) {
                qrData.setLastName(user.getLastName());
            }
            if (TextUtils.isEmpty(qrData.getMiddleName())) {
                qrData.setMiddleName(user.getMiddleName());
            }
        }
    }

    /**
     * Each bank field is overwritten only when blank, so requisites from the scanned code win over
     * the company defaults.
     */
    private void onCompanyPaymentInfoLoaded(CompanyPaymentInfo companyPaymentInfo) {
        if (TextUtils.isEmpty(qrData.getBankName())) {
            qrData.setBankName(companyPaymentInfo.getBankName());
        }
        if (TextUtils.isEmpty(qrData.getBic())) {
            qrData.setBic(companyPaymentInfo.getBankBic());
        }
        if (TextUtils.isEmpty(qrData.getCorrespAcc())) {
            qrData.setCorrespAcc(companyPaymentInfo.getCorrespondentBillNumber());
        }
        if (TextUtils.isEmpty(qrData.getPersonalAсс())) {
            qrData.setPersonalAсс(companyPaymentInfo.getRatedBillNumber());
        }
        if (TextUtils.isEmpty(qrData.getRecipientName())) {
            qrData.setRecipientName(companyPaymentInfo.getPaymentReceiver());
        }
        if (TextUtils.isEmpty(qrData.getPayeeINN())) {
            qrData.setPayeeINN(companyPaymentInfo.getItn());
        }
        if (isViewAttached()) {
            getView().showQrReceipt(qrData);
        }
    }

    @Override
    public void onLoadingError(final MVC.ModelError error) {
        // After the base handling, the receipt is still shown with whatever data has been
        // collected so far.
        super.onLoadingError(error);
        if (isViewAttached()) {
            getView().showQrReceipt(qrData);
        }
    }

    @Override
    public void loadPaymoKey(QrData data) {
        AnalyticsHelper.sendEvent("Меню 'Финансы'-'QR'", "fin_qr: В поле 'Услуга' введено", data.getPurpose());
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setServiceType(PaymentInfo.Type.OPEN_REQUISITES);
        paymentInfo.setBalance(data.getSum().doubleValue());
        // Without an auth token, an unauthorized widget URL is requested first, with a loading
        // dialog while it loads. An authorized user goes straight to the pay screen with a null
        // URL.
        if (TextUtils.isEmpty(LocalRepository.getInstance().getAuthToken())) {
            if (isViewAttached())
                getView().showLoadingDialog();
            paymoModel.getUnauthorizedPaymoWidgetUrl(App.getContext().getString(R.string.router_secret),
                    urlInfo -> {
                        if (isViewAttached()) {
                            getView().hideLoadingDialog();
                            getView().showPayScreen(data, urlInfo.getWidgetInstanceUrl(), paymentInfo);
                        }
                    }, this::onLoadingError);
        } else {
            getView().showPayScreen(data, null, paymentInfo);
        }
    }

    /**
     * This returns the same instance that onTakeView and the company callback fill in place.
     */
    @Override
    public QrData getQrData() {
        return qrData;
    }
}
