/*
 * Runs a payment bottom sheet. Callers set the payment info, configuration item, autopayment and,
 * for bulk payments, a preloaded terminal commission, then call init. init shows the autopayment
 * and insurance blocks and loads properties; after they load or fail, it gets terminal settings by
 * service type. Once settings are cached, showPaymentInfo fills in the sum, basis and offer link
 * and recomputes the commission. setNewSum and insuranceCheckChanged query the commission again.
 * onPayClicked writes the edited sum and the insurance choice back into the shared PaymentInfo and
 * opens the pay screen. cachedPaymentInfo is dereferenced without checks, so it must be set before
 * init or any user action.
 */
package ru.velrefen.mvc.controllers;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.AutoPaymentInfo;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.mvc.controller_operations.PaymentBottomControllerOperations;
import ru.velrefen.mvc.model_operations.PaymoModelOperations;
import ru.velrefen.mvc.model_operations.PropertiesModelOperations;
import ru.velrefen.mvc.models.PaymoModel;
import ru.velrefen.mvc.models.PropertiesModel;
import ru.velrefen.mvc.view_operations.PaymentBottomViewOperations;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymentTerminalCommission;
import ru.velrefen.repository.models.PersonalAccount;

public class PaymentBottomController<V extends PaymentBottomViewOperations> extends MainController<V> implements PaymentBottomControllerOperations<V> {
    private PaymentInfo cachedPaymentInfo;
    private ConfigurationItem cachedConfigurationItem;
    private AutoPayment cachedAutoPayment;
    private PaymentTerminalCommission cachedTerminalCommission;

    private PaymoModelOperations paymoModel = new PaymoModel();
    private PropertiesModelOperations propertiesModel = new PropertiesModel();
    /**
     * The entered sum times 100, rounded; null means empty or unparsable input.
     */
    private Long newValue;
    private boolean insuranceChecked;
    /**
     * Up to two fraction digits with '.' as separator in every locale: 1.5 gives "1.5" and 2.0
     * gives "2".
     */
    private DecimalFormat commissionFormat;

    public PaymentBottomController() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator('.');
        commissionFormat = new DecimalFormat("0.##", symbols);
    }

    @Override
    public void setPaymentBaseInfo(PaymentInfo cachedPaymentInfo) {
        this.cachedPaymentInfo = cachedPaymentInfo;
    }

    @Override
    public void setConfigurationItem(ConfigurationItem cachedConfigurationItem) {
        this.cachedConfigurationItem = cachedConfigurationItem;
    }

    @Override
    public void setAutoPayment(AutoPayment cachedAutoPayment) {
        this.cachedAutoPayment = cachedAutoPayment;
    }

    @Override
    public void setTerminalCommission(PaymentTerminalCommission terminalCommission) {
        cachedTerminalCommission = terminalCommission;
    }

    @Override
    public void init() {
        // For an autopayment not yet saved on the server, its on/off state becomes the rebill flag
        // of the payment.
        if (cachedAutoPayment != null && !cachedAutoPayment.isExistsOnServer()) {
            cachedPaymentInfo.setRebill(cachedAutoPayment.isOn());
        }

        if (isViewAttached()) {
            getView().showLoadingDialog();
        }

        // Both outcomes go on to load terminal settings, so a failed properties request does not
        // block the sheet.
        propertiesModel.getProperties(
                onSuccessProperties -> onPropertiesLoaded(),
                onErrorProperties -> onPropertiesLoaded()
        );

        PersonalAccount personalAccount = cachedConfigurationItem != null ? cachedConfigurationItem.getPersonalAccount() : null;

        AutoPaymentInfo autoPaymentInfo = new AutoPaymentInfo(
                cachedAutoPayment,
                personalAccount
        );
        if (isViewAttached()) {
            getView().showAutoPaymentInfo(autoPaymentInfo);
        }

        // Insurance is offered only for UTILITIES when the personal account has a non-empty
        // insurance value.
        if (cachedPaymentInfo.getServiceType() == PaymentInfo.Type.UTILITIES && personalAccount != null && !TextUtils.isEmpty(personalAccount.getPaymentInsurance())) {
            if (isViewAttached()) {
                getView().showPaymentInsurance(personalAccount.getPaymentInsurance());
            }
        } else {
            if (isViewAttached()) {
                getView().hidePaymentInsurance();
            }
        }
    }

    private void onPropertiesLoaded() {
        loadTerminalSettings(this::onTerminalSettingsLoaded);
    }

    @Override
    public void setNewSum(String sum) {
        if (!TextUtils.isEmpty(sum)) {
            try {
                // A comma is accepted as the decimal separator: "12,5" becomes 12.5 * 100 = 1250.
                newValue = Math.round(Double.parseDouble(sum.replaceAll(",", ".")) * 100);
            } catch (NumberFormatException ignored) {
                newValue = null;
            }
        } else {
            newValue = null;
        }
        updatePayButton();
        updateCommission();
    }

    @Override
    public void insuranceCheckChanged(boolean isChecked) {
        insuranceChecked = isChecked;
        updateCommission();
    }

    @Override
    public void onPayClicked() {
        if (newValue != null) {
            // The analytics event is sent only when the entered sum differs from the absolute
            // balance.
            if (newValue != cachedPaymentInfo.getAbsoluteBalance()) {
                sendSumEditedEventToGa();
            }
            cachedPaymentInfo.setBalance(newValue);
        }

        // Checked insurance turns the type into UTILITIES_WITH_INSURANCE; unchecking changes it
        // back to UTILITIES only if it was switched before.
        if (insuranceChecked) {
            cachedPaymentInfo.setServiceType(PaymentInfo.Type.UTILITIES_WITH_INSURANCE);
        } else if (cachedPaymentInfo.getServiceType() == PaymentInfo.Type.UTILITIES_WITH_INSURANCE) {
            cachedPaymentInfo.setServiceType(PaymentInfo.Type.UTILITIES);
        }
        showPayScreen();
    }

    private void updatePayButton() {
        if (isViewAttached()) {
            // The button is enabled only for a positive sum, so null and 0 both disable it.
            getView().updatePayButton(newValue != null && newValue > 0);
        }
    }

    private void loadTerminalSettings(@NonNull PaymentTerminalSettingsListener settingsListener) {
        // Single-address types fetch settings for the configuration item and do nothing without
        // one. Bulk types pass on whatever was set through setTerminalCommission, which may be
        // null. Any other type gets no call to the listener.
        switch (cachedPaymentInfo.getServiceType()) {
            case UTILITIES:
                if (cachedConfigurationItem != null) {
                    if (isViewAttached()) {
                        getView().showLoadingDialog();
                    }
                    paymoModel.loadTerminalSettings(
                            cachedConfigurationItem.getId(),
                            settingsListener::onTerminalSettingsLoaded,
                            onErrorTerminalSettings -> showError(onErrorTerminalSettings.getMessage())
                    );
                }
                break;
            case REPAIR:
                if (cachedConfigurationItem != null) {
                    if (isViewAttached()) {
                        getView().showLoadingDialog();
                    }
                    paymoModel.loadRepairTerminalSettings(
                            cachedConfigurationItem.getId(),
                            settingsListener::onTerminalSettingsLoaded,
                            onErrorTerminalSettings -> showError(onErrorTerminalSettings.getMessage())
                    );
                }
                break;
            case BULK_UTILITIES_PAYMENT:
            case BULK_REPAIR_PAYMENT:
            case BULK_TOTAL_PAYMENT:
                // комиссия ранее загружена
                settingsListener.onTerminalSettingsLoaded(cachedTerminalCommission);
                break;
        }
    }

    private void showPayScreen() {
        // Single-address payments also pass the configuration item; bulk payments pass only the
        // payment info.
        switch (cachedPaymentInfo.getServiceType()) {
            case UTILITIES:
            case UTILITIES_WITH_INSURANCE:
            case REPAIR:
                if (isViewAttached()) {
                    getView().showPayScreen(cachedPaymentInfo, cachedConfigurationItem);
                }
                break;
            case BULK_TOTAL_PAYMENT:
            case BULK_UTILITIES_PAYMENT:
            case BULK_REPAIR_PAYMENT:
                if (isViewAttached()) {
                    getView().showPayScreen(cachedPaymentInfo);
                }
                break;
        }
    }

    private void showError(String message) {
        if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().showMessage(message);
        }
    }

    private void onTerminalSettingsLoaded(PaymentTerminalCommission terminalCommission) {
        // The commission is stored before the refresh because showPaymentInfo and updateCommission
        // read the field.
        cachedTerminalCommission = terminalCommission;
        showPaymentInfo();
    }

    private void updateCommission() {
        // The model is asked only when the terminal has a positive commission rate and a non-null,
        // non-zero sum; otherwise the no-commission text is shown at once.
        if (cachedTerminalCommission != null && cachedTerminalCommission.getCommission() != null && cachedTerminalCommission.getCommission() > 0 && newValue != null && newValue != 0) {
            long convertedSum = newValue;

            if (insuranceChecked) {
                paymoModel.getCommissionWithInsurance(
                        cachedTerminalCommission.getId(),
                        convertedSum,
                        cachedConfigurationItem.getPersonalAccount().getPaymentInsurance(),
                        onSuccess -> {
                            if (onSuccess != null && onSuccess > 0) {
                                // With insurance, the model's amount is used as the total without
                                // adding the sum.
                                showCommission(true, insuranceChecked, (double) onSuccess / 100);
                            } else {
                                showCommission(false, insuranceChecked, 0);
                            }
                        },
                        onError -> {
                            showCommission(false, insuranceChecked, 0);
                            showError(onError.getMessage());
                        }
                );
            } else {
                paymoModel.getCommission(
                        cachedTerminalCommission.getId(),
                        convertedSum,
                        onSuccessGetCommission -> {
                            if (onSuccessGetCommission != null && onSuccessGetCommission > 0) {
                                // Without insurance, the commission is added to the sum: 150000
                                // plus 1500 gives 151500 / 100 = 1515.0.
                                showCommission(true, insuranceChecked, (double) (onSuccessGetCommission + convertedSum) / 100);
                            } else {
                                showCommission(false, insuranceChecked, 0);
                            }
                        },
                        onErrorGetCommission -> {
                            showCommission(false, insuranceChecked, 0);
                            showError(onErrorGetCommission.getMessage());
                        }
                );
            }
        } else {
            showCommission(false, insuranceChecked, 0);
        }

    }

    /**
     * The text is the commission rate divided by 100 (150 gives "1.5"), plus the minimum
     * commission when it is positive. The no-commission note appears only when there is neither
     * commission nor insurance, so insurance without commission leaves the text empty.
     */
    private void showCommission(boolean hasCommission, boolean hasInsurance, double totalAmount) {
        Context context = App.getContext();
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (hasCommission) {
            text.append(context.getString(
                    R.string.commission_info_1,
                    commissionFormat.format((double) cachedTerminalCommission.getCommission() / 100)));
            if (cachedTerminalCommission.getMinCommission() != null && cachedTerminalCommission.getMinCommission() > 0) {
                text.append(context.getString(
                        R.string.commission_info_2,
                        StringsHelper.getFormattedPrice((double) cachedTerminalCommission.getMinCommission() / 100, "0.##", true)
                ));
            }
        }

        if (!hasCommission && !hasInsurance) {
            text.append(context.getString(R.string.no_commission_info));
        }

        if (isViewAttached()) {
            getView().showCommission(text);
        }
    }

    private void showPaymentInfo() {
        if (isViewAttached()) {
            getView().hideLoadingDialog();
        }

        // The sum is prefilled only for a negative balance and is shown as its absolute value.
        if (cachedPaymentInfo.isBalanceNegative() && isViewAttached()) {
            getView().showSum(StringsHelper.getFormattedPrice(cachedPaymentInfo.getAbsoluteBalance(), "0.##", false));
        }

        switch (cachedPaymentInfo.getServiceType()) {
            case UTILITIES:
            case REPAIR:
                if (cachedConfigurationItem != null && isViewAttached()) {
                    getView().showConfigurationItemInfo(cachedConfigurationItem);
                }
                break;
            case BULK_TOTAL_PAYMENT:
            case BULK_UTILITIES_PAYMENT:
            case BULK_REPAIR_PAYMENT:
                if (isViewAttached()) {
                    getView().showPaymentInfo(cachedPaymentInfo);
                }
                break;
        }
        if (isViewAttached()) {
            getView().showPaymentBasis(getPaymentBasis());
        }

        // A null commission counts as an empty URL, so the offer link is hidden.
        String url = cachedTerminalCommission == null ? "" : cachedTerminalCommission.getOfferUrl();
        if (!TextUtils.isEmpty(url)) {
            if (isViewAttached()) {
                getView().showOfferLink(url);
            }
        } else {
            if (isViewAttached()) {
                getView().hideOfferLink();
            }
        }

        // The commission is recomputed here because the user may have typed a sum before the
        // settings arrived.
        updateCommission();
    }

    private void sendSumEditedEventToGa() {
        AnalyticsHelper.sendEvent(
                "Меню 'Финансы'-'Адреса'",
                "fin_addresses_by_ci: Изменена сумма на экране оплаты",
                App.getContext().getString(cachedPaymentInfo.getServiceType().getDescriptionResId())
        );
    }

    private String getPaymentBasis() {
        // Bulk utilities and bulk repair reuse the single-address strings; types not listed, such
        // as UTILITIES_WITH_INSURANCE, get an empty basis.
        switch (cachedPaymentInfo.getServiceType()) {
            case UTILITIES:
                return App.getContext().getString(R.string.payment_screen_hcu);
            case REPAIR:
                return App.getContext().getString(R.string.payment_screen_repair);
            case BULK_UTILITIES_PAYMENT:
                return App.getContext().getString(R.string.payment_screen_hcu);
            case BULK_REPAIR_PAYMENT:
                return App.getContext().getString(R.string.payment_screen_repair);
            case BULK_TOTAL_PAYMENT:
                return App.getContext().getString(R.string.payment_screen_bulk);
            default:
                return "";
        }
    }

    /**
     * A private callback type lets loadTerminalSettings hand a commission either straight from the
     * cache or from the model's response.
     */
    private interface PaymentTerminalSettingsListener {
        void onTerminalSettingsLoaded(PaymentTerminalCommission terminalCommission);
    }
}
