/*
 * Drives the finance summary screen, which lists the user's addresses with their utilities and
 * repair debts. Attaching a view calls refresh, which loads properties and then the configuration
 * item list. It then shows either the verification screen or the address rows. The properties step
 * sets the repair and account-integration flags, and later row building and receipt handling
 * depend on them. An optional navigation bundle can jump straight to one address's receipts and is
 * used once. User actions from the view lead to payment details, receipts or a receipt email
 * resend.
 */
package ru.velrefen.screens.finance_summary;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.AddressHcuDebt;
import ru.velrefen.adapters.adapter_items.AddressRepairDebt;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.ConfigurationItemInfoModelOperations;
import ru.velrefen.mvc.model_operations.PersonalProfileModelOperations;
import ru.velrefen.mvc.model_operations.PropertiesModelOperations;
import ru.velrefen.mvc.model_operations.ServiceModelOperations;
import ru.velrefen.mvc.models.ConfigurationItemInfoModel;
import ru.velrefen.mvc.models.PersonalProfileModel;
import ru.velrefen.mvc.models.PropertiesModel;
import ru.velrefen.mvc.models.ServiceModel;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ConfigurationItemsList;
import ru.velrefen.repository.models.HashAttachment;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymentTerminalCommission;
import ru.velrefen.repository.models.PersonalAccount;
import ru.velrefen.repository.models.PersonalAccountReceipt;
import ru.velrefen.repository.models.Properties;
import ru.velrefen.repository.models.Service;
import ru.velrefen.repository.models.SummaryAccountsStatus;

/**
 * Fields set by loadProperties stay false until properties load successfully, and they keep their
 * last values if a later load fails.
 */
public class SummaryController<V extends SummaryViewOperations>
        extends MainController<V> {
    private PropertiesModelOperations propertiesModel = new PropertiesModel();
    private ServiceModelOperations serviceModel = new ServiceModel();
    private ConfigurationItemInfoModelOperations configurationItemInfoModel = new ConfigurationItemInfoModel();
    private PersonalProfileModelOperations profileModel = new PersonalProfileModel();

    private boolean isRepairAvailable;
    /**
     * This is set when receipts are opened with account integration on, and loadReceiptForPeriod
     * reads it afterwards.
     */
    private ConfigurationItem lastSelectedConfigurationItem;
    private boolean isAutoVerificationEnabled;
    private boolean isAccountSystemIntegrationEnable;
    private Bundle navigationBundle;

    SummaryController() {}

    @Override
    public void onTakeView(V view, boolean isOrientationChanged) {
        super.onTakeView(view, isOrientationChanged);
        refresh();
    }

    /**
     * A refresh restarts the whole chain: properties first, then configuration items.
     */
    public void refresh() {
        loadProperties();
    }

    public void setNavigationBundle(Bundle navigationBundle) {
        this.navigationBundle = navigationBundle;
    }

    /**
     * The bulk payment amount is the status sum, and the analytics label is taken from the payment
     * type's description resource.
     */
    void onBulkPay(AccountPaymentStatus status, PaymentInfo.Type type) {
        PaymentInfo info = new PaymentInfo();
        info.setServiceType(type);
        info.setBalance(status.getSum());
        AnalyticsHelper.sendEvent(
                "Меню 'Финансы'-'Адреса'",
                "fin_addresses_by_ci: Нажата кнопка 'Оплатить'",
                App.getContext().getString(type.getDescriptionResId())
        );
        PaymentTerminalCommission paymoInfo = status.getPaymoInfo();
        if (isViewAttached()) {
            getView().openBulkPaymentDetails(info, paymoInfo);
        }
    }

    void loadAvailableFastRequestServiceList() {
        // When the repository flags additional services as hidden, nothing is requested and the
        // view is left as it is.
        if (LocalRepository.getInstance().getIsHideAdditionalServices()) return;
        serviceModel.getServicesForUtilities(
                this::onAvailableFastRequestServiceListLoad,
                error -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                });
    }

    /**
     * This builds a receipt that points at the server's per-period endpoint instead of a stored
     * file. It must follow showConfigurationItemReceipts with integration on, so that the last
     * selected item is set, and that item must have a personal account.
     */
    void loadReceiptForPeriod(Date date) {
        PersonalAccountReceipt receipt = new PersonalAccountReceipt();

        HashAttachment attachment = new HashAttachment();
        attachment.setFileHash("");
        // The attachment name is the two-digit month and four-digit year, formatted with Russian
        // locale rules.
        attachment.setName(new SimpleDateFormat("MM yyyy", new Locale("ru")).format(date));
        attachment.setAbsoluteUrl(LocalRepository.getInstance().getEndpoint() + "/api/api/personal_account/receipts_by_period/" +
                lastSelectedConfigurationItem.getPersonalAccount().getId() + "?date=" + DatesHelper.getFormattedServerDate(date));

        receipt.setReceiptFile(attachment);
        if (isViewAttached()) {
            getView().showReceipt(receipt);
        }
    }

    /**
     * Only the REPAIR and UTILITIES types send an analytics event; any other type skips straight
     * to the view step.
     */
    void showConfigurationItemReceipts(ConfigurationItem configurationItem, PaymentInfo.Type serviceType) {
        switch (serviceType) {
            case REPAIR:
                AnalyticsHelper.sendEvent("Меню 'Финансы'-'Адреса'", "fin_addresses: Открыты квитанции",
                        App.getContext().getString(R.string.payment_type_repair));
                break;
            case UTILITIES:
                AnalyticsHelper.sendEvent("Меню 'Финансы'-'Адреса'", "fin_addresses: Открыты квитанции",
                        App.getContext().getString(R.string.payment_type_utilities));
                break;
        }
        if (isViewAttached()) {
            // With account integration on, receipts are requested by period. The item is
            // remembered and a date picker is shown; the picked date later comes back through
            // loadReceiptForPeriod.
            if (isAccountSystemIntegrationEnable) {
                lastSelectedConfigurationItem = configurationItem;
                getView().showDatePicker();
            } else {
                getView().openReceiptsListScreen(configurationItem, serviceType);
            }
        }
    }

    /**
     * When the item has no personal account, no balance is set and a null auto-payment is passed
     * to the view.
     */
    void onSinglePay(ConfigurationItem configurationItem, PaymentInfo.Type type) {
        PaymentInfo info = new PaymentInfo();
        info.setServiceType(type);
        AutoPayment autoPayment = null;
        PersonalAccount personalAccount = configurationItem.getPersonalAccount();
        if (personalAccount != null) {
            info.setBalance(personalAccount.getBalance(type));
            autoPayment = personalAccount.getAutoPayment(type);
        }

        if (isViewAttached()) {
            getView().openSinglePaymentDetails(info, autoPayment, configurationItem);
        }
    }

    void resendEmailForReceipts(PersonalAccount personalAccount) {
        if (isViewAttached()) {
            getView().showLoadingDialog();
        }
        // The callbacks are Kotlin function types, so each lambda returns Unit.INSTANCE.
        profileModel.resendEmailForReceipts(
                personalAccount.getId(),
                personalAccount.getNewNotConfirmedReceiptsEmail(),
                () -> {
                    if (isViewAttached()) {
                        getView().hideLoadingDialog();
                    }
                    return Unit.INSTANCE;
                },
                error -> {
                    // On failure the shared loading-error handling runs, and nothing here closes
                    // the loading dialog directly.
                    onLoadingError(error);
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Only leaf services are shown. When flattening yields no services, the view is not updated.
     */
    private void onAvailableFastRequestServiceListLoad(Service service) {
        if (isViewAttached()) {
            List<Service> serviceList = getList(service);

            if (serviceList != null && !serviceList.isEmpty()) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showAdditionalServices(serviceList);
                }
            }
        }
    }

    /**
     * The service tree is flattened depth-first into its leaves. For example, a root with children
     * A (no children) and B (children C and D) yields [A, C, D]. A service with no children yields
     * a list containing only itself.
     */
    private List<Service> getList(Service currentService) {
        List<Service> actMenuList = new ArrayList<>();
        if (currentService.getChildren() != null && !currentService.getChildren().isEmpty()) {
            for (Service service : currentService.getChildren()) {
                actMenuList.addAll(getList(service));
            }
        } else {
            actMenuList.add(currentService);
        }
        return actMenuList;
    }

    private void loadProperties() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        propertiesModel.getProperties(
                (Properties properties) -> {
                    isRepairAvailable = properties.isRepairActive();
                    // Both flags are read from the same property.
                    isAutoVerificationEnabled = properties.isAccountSystemIntegrationEnable();
                    isAccountSystemIntegrationEnable = properties.isAccountSystemIntegrationEnable();
                    if (isViewAttached()) {
                        getView().setAccountSystemIntegrationEnable(isAccountSystemIntegrationEnable);
                    }
                    loadConfigurationItemsList();
                },
                error -> {
                    // A properties failure does not stop the screen: items still load, using the
                    // flags' earlier values.
                    loadConfigurationItemsList();
                });
    }

    private void loadConfigurationItemsList() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        configurationItemInfoModel.loadConfigurationItemsList(
                this::onConfigurationItemsLoaded,
                error -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showIconMessage(error.getMessage());
                    }
                }
        );
    }

    private void onConfigurationItemsLoaded(ConfigurationItemsList configurationItemsList) {
        // Unverified lists show the verification screen, and the auto-verification flag is passed
        // along to it.
        if (configurationItemsList.isVerified()) {
            showAddresses(configurationItemsList);
        } else {
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showVerificationScreen(isAutoVerificationEnabled);
            }
        }
    }

    /**
     * Returns -1 when there is no bundle or no entity extra. Any value of 0 or more triggers a
     * jump to that address.
     */
    private long getEntityId() {
        long entityId = -1;
        if (navigationBundle != null) {
            entityId = navigationBundle.getLong("MainActivity.ENTITY_ID_TO_OPEN_EXTRA", -1);
        }
        return entityId;
    }

    /**
     * This defaults to UTILITIES. A stored value is used as an ordinal of PaymentInfo.Type, so it
     * must be within that enum's range.
     */
    private PaymentInfo.Type getPaymentType() {
        PaymentInfo.Type paymentType = PaymentInfo.Type.UTILITIES;
        if (navigationBundle != null) {
            int index = navigationBundle.getInt("MainActivity.INNER_SECTION_NAVIGATION_EXTRA", -1);
            if (index != -1) {
                paymentType = PaymentInfo.Type.values()[index];
            }
        }
        return paymentType;
    }

    private void showAddresses(ConfigurationItemsList configurationItemsList) {
        long neededConfigurationItemId = getEntityId();
        PaymentInfo.Type neededServiceType = getPaymentType();
        // The bundle is cleared after it is read, so a later refresh does not open the same
        // receipts again.
        navigationBundle = null;

        // The jump to receipts happens before the rows are shown. When no item has the requested
        // id, nothing opens.
        if (neededConfigurationItemId >= 0) {
            for (int i = 0; i < configurationItemsList.getConfigurationItems().size(); i++) {
                ConfigurationItem configurationItem = configurationItemsList.getConfigurationItems().get(i);
                if (configurationItem.getId() == neededConfigurationItemId) {
                    showConfigurationItemReceipts(configurationItem, neededServiceType);
                    break;
                }
            }
        }
        if (configurationItemsList.getConfigurationItems().isEmpty()) {
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showEmptyScreen();
            }
        } else {
            List<Object> adapterItems = new ArrayList<>();
            SummaryAccountsStatus summaryAccountsStatus = configurationItemsList.getSummary();
            if (summaryAccountsStatus != null) {
                // The summary row is added only when some debt exists, and it always comes first.
                if (summaryAccountsStatus.hasTotalDebt() || summaryAccountsStatus.hasUtilitiesDebt() ||
                        summaryAccountsStatus.hasRepairDebt()) {
                    adapterItems.add(summaryAccountsStatus);
                }
            }
            // Row order: each address is followed by its utilities debt row and, when repair is
            // available, its repair debt row. Addresses without a personal account get no debt
            // rows. For example, with repair on, item 1 with an account and item 2 without one
            // give [item1, hcu1, repair1, item2].
            for (ConfigurationItem configurationItem : configurationItemsList.getConfigurationItems()) {
                adapterItems.add(configurationItem);
                if (configurationItem.getPersonalAccount() != null) {
                    adapterItems.add(new AddressHcuDebt(configurationItem));
                    if (isRepairAvailable) {
                        adapterItems.add(new AddressRepairDebt(configurationItem));
                    }
                }
            }
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showAddresses(adapterItems);
            }
        }
    }
}
