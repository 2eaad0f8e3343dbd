/*
 * Drives the finance summary screen. Each time a view is attached it loads properties to learn
 * whether repair debts apply, then loads the configuration item list. It turns that list into one
 * mixed row list of summary, item and debt rows for the view. The properties result or its failure
 * always comes before the list request. A navigation bundle set beforehand can open one item's
 * receipts once and is then dropped. Payment taps build a PaymentInfo for the view, and a separate
 * call loads the additional service tree flattened to its leaves.
 */
package ru.velrefen.mvc.controllers;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.adapters.adapter_items.AddressHcuDebt;
import ru.velrefen.adapters.adapter_items.AddressRepairDebt;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controller_operations.SummaryControllerOperations;
import ru.velrefen.mvc.model_operations.ConfigurationItemInfoModelOperations;
import ru.velrefen.mvc.model_operations.PropertiesModelOperations;
import ru.velrefen.mvc.model_operations.ServiceModelOperations;
import ru.velrefen.mvc.models.ConfigurationItemInfoModel;
import ru.velrefen.mvc.models.PropertiesModel;
import ru.velrefen.mvc.models.ServiceModel;
import ru.velrefen.mvc.view_operations.SummaryViewOperations;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ConfigurationItemsList;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymentTerminalCommission;
import ru.velrefen.repository.models.PersonalAccount;
import ru.velrefen.repository.models.Properties;
import ru.velrefen.repository.models.Service;
import ru.velrefen.repository.models.SummaryAccountsStatus;

public class SummaryController<V extends SummaryViewOperations> extends MainController<V>
    implements SummaryControllerOperations<V> {
    private PropertiesModelOperations propertiesModel = new PropertiesModel();
    private ServiceModelOperations serviceModel = new ServiceModel();
    private ConfigurationItemInfoModelOperations configurationItemInfoModel = new ConfigurationItemInfoModel();
    /**
     * Set from the properties response and read when debt rows are built. If properties fail, it
     * keeps its earlier value, which is false before the first success.
     */
    private boolean isRepairAvailable;

    /**
     * One-shot navigation request: showAddresses reads the entity id and payment type from it and
     * then nulls it, so later refreshes do not reopen the same receipts.
     */
    private Bundle navigationBundle;

    @Override
    public void onTakeView(V view, boolean isFirstTake) {
        super.onTakeView(view, isFirstTake);
        // Runs on every attach, first or not, so coming back to the screen refetches everything.
        refresh();
    }

    @Override
    public void refresh() {
        loadProperties();
    }

    @Override
    public void setNavigationBundle(Bundle navigationBundle) {
        this.navigationBundle = navigationBundle;
    }

    @Override
    public void onBulkPay(AccountPaymentStatus payment, PaymentInfo.Type serviceType) {
        PaymentInfo paymentDetails = new PaymentInfo();
        paymentDetails.setServiceType(serviceType);
        // The bulk balance is the total sum from the AccountPaymentStatus, not one account's
        // balance.
        paymentDetails.setBalance(payment.getSum());
        AnalyticsHelper.sendEvent("\u041c\u0435\u043d\u044e '\u0424\u0438\u043d\u0430\u043d\u0441\u044b'-'\u0410\u0434\u0440\u0435\u0441\u0430'",
            "fin_addresses_by_ci: \u041d\u0430\u0436\u0430\u0442\u0430 \u043a\u043d\u043e\u043f\u043a\u0430 '\u041e\u043f\u043b\u0430\u0442\u0438\u0442\u044c'",
            App.getContext().getString(serviceType.getDescriptionResId()));
        PaymentTerminalCommission paymoBulkCommission = payment.getPaymoInfo();
        // Every getView() call in this class sits behind isViewAttached(), so results that arrive
        // with no view attached are dropped.
        if (isViewAttached()) {
            getView().openBulkPaymentDetails(paymentDetails, paymoBulkCommission);
        }
    }

    @Override
    public void loadAvailableFastRequestServiceList() {
        // When the local flag hides additional services, nothing is requested and the loading
        // state is left untouched.
        if (LocalRepository.getInstance().getIsHideAdditionalServices()) return;
        // On failure only the loading indicator is hidden; no error is shown.
        serviceModel.getServicesForUtilities(this::onAvailableFastRequestServiceListLoad, e -> {
            if (isViewAttached()) {
                getView().hideLoading();
            }
        });
    }

    @Override
    public void onSinglePay(ConfigurationItem item, PaymentInfo.Type serviceType) {
        PaymentInfo paymentDetails = new PaymentInfo();
        paymentDetails.setServiceType(serviceType);
        PersonalAccount personalAccount = item.getPersonalAccount();
        AutoPayment autoPayment = null;
        // An item without a personal account gets no balance and a null auto payment, but the view
        // is still opened.
        if (personalAccount != null) {
            paymentDetails.setBalance(personalAccount.getBalance(serviceType));
            autoPayment = personalAccount.getAutoPayment(serviceType);
        }
        if (isViewAttached()) {
            getView().openSinglePaymentDetails(paymentDetails, autoPayment, item);
        }
    }

    private void onAvailableFastRequestServiceListLoad(Service rootService) {
        if (isViewAttached()) {
            List<Service> services = getList(rootService);
            if (services != null && !services.isEmpty()) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showAdditionalServices(services);
                }
            }
        }
    }

    /**
     * Flattens the service tree depth-first into its leaves, keeping child order; a root without
     * children yields a list holding only itself. Example: a root with children A (children A1,
     * A2) and B (no children) gives [A1, A2, B].
     */
    private List<Service> getList(Service rootService) {
        List<Service> list = new ArrayList<>();
        if (rootService.getChildren() != null && !rootService.getChildren().isEmpty()) {
            for (Service service : rootService.getChildren()) {
                list.addAll(getList(service));
            }
        } else {
            list.add(rootService);
        }
        return list;
    }

    private void loadProperties() {
        if (isViewAttached()) getView().showLoading();
        // A properties failure is not shown; the item list is loaded anyway with the current
        // isRepairAvailable.
        propertiesModel.getProperties(this::onPropertiesLoad, e -> {
            loadConfigurationItemsList();
        });
    }

    private void loadConfigurationItemsList() {
        if (isViewAttached()) getView().showLoading();
        // A failure here ends the chain: loading is hidden and the exception message is shown.
        configurationItemInfoModel.loadConfigurationItemsList(this::onConfigurationItemsLoaded, e -> {
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showErrorMessage(e.getMessage());
            }
        });
    }

    private void onConfigurationItemsLoaded(ConfigurationItemsList configurationItems) {
        // An unverified list builds no rows and sends the user to the verification screen instead.
        if (configurationItems.isVerified()) {
            showAddresses(configurationItems);
        } else {
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showVerificationScreen();
            }
        }
    }

    private void onPropertiesLoad(Properties properties) {
        // Must be set before loadConfigurationItemsList, because showAddresses reads it when
        // adding repair rows.
        isRepairAvailable = properties.isRepairActive();
        loadConfigurationItemsList();
    }

    private long getEntityId() {
        if (navigationBundle != null) {
            // -1 means no entity; showAddresses treats any negative id as nothing to open.
            return navigationBundle.getLong("MainActivity.ENTITY_ID_TO_OPEN_EXTRA", -1);
        }
        return -1;
    }

    private PaymentInfo.Type getPaymentType() {
        if (navigationBundle != null) {
            int innerSectionId = navigationBundle.getInt("MainActivity.INNER_SECTION_NAVIGATION_EXTRA", -1);
            if (innerSectionId != -1) {
                // The extra is used as an ordinal of PaymentInfo.Type, so it must lie in
                // 0..values().length-1. A missing extra or a missing bundle falls back to
                // UTILITIES.
                return PaymentInfo.Type.values()[innerSectionId];
            }
        }
        return PaymentInfo.Type.UTILITIES;
    }

    private void showAddresses(ConfigurationItemsList configurationItems) {
        long entityToOpen = getEntityId();
        PaymentInfo.Type paymentType = getPaymentType();
        // Both values are read before the bundle is cleared, so the request is used at most once,
        // even if loading runs again.
        navigationBundle = null;

        // Opens receipts for the first item whose id matches. No match opens nothing, and the row
        // list below is built and shown either way.
        if (entityToOpen >= 0) {
            for (int i = 0; i < configurationItems.getConfigurationItems().size(); i++) {
                ConfigurationItem addressInfo = configurationItems.getConfigurationItems().get(i);
                if (addressInfo.getId() == entityToOpen && isViewAttached()) {
                    getView().showConfigurationItemReceipts(addressInfo, paymentType);
                    break;
                }
            }
        }

        if (configurationItems.getConfigurationItems().isEmpty()) {
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showEmptyScreen();
            }
        } else {
            List<Object> addresses = new ArrayList<>();
            SummaryAccountsStatus summary = configurationItems.getSummary();
            // The summary row comes first, and only when it reports some total, utilities or
            // repair debt.
            if (summary != null && (summary.hasTotalDebt() || summary.hasUtilitiesDebt() || summary.hasRepairDebt())) {
                addresses.add(summary);
            }
            for (int i = 0; i < configurationItems.getConfigurationItems().size(); i++) {
                ConfigurationItem configurationItem = configurationItems.getConfigurationItems().get(i);
                addresses.add(configurationItem);
                // Debt rows follow an item only when it has a personal account. Example with
                // repair active, a summary with debt, item 1 with an account and item 2 without:
                // [summary, item 1, AddressHcuDebt 1, AddressRepairDebt 1, item 2].
                if (configurationItem.getPersonalAccount() != null) {
                    //ХСУ
                    addresses.add(new AddressHcuDebt(configurationItem));
                    if (isRepairAvailable) {
                        //Ремонт
                        addresses.add(new AddressRepairDebt(configurationItem));
                    }
                }
            }
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showAddresses(addresses);
            }
        }
    }
}
