/*
 * Drives a paginated payment history screen for one configuration item, where subclasses supply
 * the service type, balance and auto-payment through three abstract hooks called from the
 * constructor. getItems adds header rows to the first page. Pay and repeat actions open the
 * payment panel on the attached view. The auto-payment switch either opens that panel or calls the
 * auto-payment model to start or stop the payment. After a payment result, fresh statistics
 * replace the personal account, cached auto-payment and balance, then refreshData reloads the
 * pages. Each model callback checks isViewAttached before touching the view, so a detached view
 * loses only UI updates, not the cached state.
 */
package ru.velrefen.mvc.controllers;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.adapters.adapter_items.AddressPaymentInfo;
import ru.velrefen.adapters.adapter_items.AutoPaymentInfo;
import ru.velrefen.adapters.adapter_items.NoPayments;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.controller_operations.PaymentsControllerOperations;
import ru.velrefen.mvc.model_operations.AutoPaymentModelOperations;
import ru.velrefen.mvc.model_operations.PaymentModelOperations;
import ru.velrefen.mvc.model_operations.ServiceModelOperations;
import ru.velrefen.mvc.models.AutoPaymentModel;
import ru.velrefen.mvc.models.PaymentModel;
import ru.velrefen.mvc.models.ServiceModel;
import ru.velrefen.mvc.view_operations.PaymentsViewOperations;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.AutoPaymentStartStopRequest;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Payment;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymentStatistics;
import ru.velrefen.repository.models.PersonalAccount;
import ru.velrefen.repository.models.Service;

public abstract class PaymentsController<V extends PaymentsViewOperations>
        extends PaginationController<Payment, V>
        implements PaymentsControllerOperations<V> {

    /**
     * paymentModel is protected so subclasses can load their pages through it in loadPage.
     */
    protected PaymentModelOperations paymentModel;
    private ServiceModelOperations serviceModel;
    protected AutoPaymentModelOperations autoPaymentModel;
    /**
     * Holds the service type and account balance shown in the first-page header; after
     * construction only its balance changes, in onPaymentStatisticsLoad.
     */
    private PaymentInfo mPaymentInfo;
    protected ConfigurationItem mConfigurationItem;
    /**
     * Auto-payment returned by getAutoPayment for this account; null means no auto-payment row is
     * shown and the switch is ignored. It is replaced after statistics reload and after a
     * successful start or stop.
     */
    private AutoPayment cachedAutoPayment;

    /**
     * The abstract hooks run from this constructor, before any subclass field initializers, so
     * overrides may only use the passed account. The shown repair overrides read the account
     * directly, so the item's personal account must be non-null here.
     */
    PaymentsController(ConfigurationItem configurationItem) {
        paymentModel = new PaymentModel();
        serviceModel = new ServiceModel();
        autoPaymentModel = new AutoPaymentModel();
        mConfigurationItem = configurationItem;
        cachedAutoPayment = getAutoPayment(mConfigurationItem.getPersonalAccount());
        mPaymentInfo = new PaymentInfo();
        mPaymentInfo.setServiceType(getServiceType());
        mPaymentInfo.setBalance(getBalance(mConfigurationItem.getPersonalAccount()));
    }

    @Override
    public void refreshData() {
        if (!isViewAttached()) return;
        getView().hideLoading();
        // While a page load is still running no second reload is started.
        if (!isPageLoading())
            reloadPages();
    }

    /**
     * Builds adapter rows for one loaded page. On the first page the header comes first, then the
     * auto-payment row if one is cached, then a NoPayments placeholder when the page is null or
     * empty, and the payments follow. Example: a first page with 3 payments and an auto-payment
     * gives 5 rows (header, auto-payment, 3 payments); a later empty page gives an empty list.
     */
    @Override
    public List<Object> getItems(List<Payment> data) {
        List<Object> payments = new ArrayList<>();
        if (isFirstPage()) {
            payments.add(new AddressPaymentInfo(
                    mConfigurationItem,
                    mPaymentInfo.getServiceType(),
                    mPaymentInfo.getBalance()));
            if(cachedAutoPayment != null) {
                payments.add(new AutoPaymentInfo(cachedAutoPayment, mConfigurationItem.getPersonalAccount()));
            }
            if (data == null || data.isEmpty()) {
                payments.add(new NoPayments(getServiceType()));
            }
        }
        if (data != null && !data.isEmpty()) {
            payments.addAll(data);
        }
        return payments;
    }

    @Override
    public void onAutoPaymentSwitched(boolean isSwitchedOn) {
        // Without a cached auto-payment the switch has nothing to act on.
        if (cachedAutoPayment == null){
            return;
        }
        // An auto-payment already on the server is started directly, while switching it off first
        // asks for confirmation; onAutoPaymentCancelConfirmClicked then stops it.
        if(cachedAutoPayment.isExistsOnServer()) {
            if (isSwitchedOn)
                enableAutoPayment();
            else if (isViewAttached())
                getView().showAutoPaymentCancelConfirmation();
        }
        else{
            // With no server record there is nothing to start, so the payment panel opens with a
            // new auto-payment marked ON for the user to set up.
            if (isViewAttached()) {
                AutoPayment payment = new AutoPayment();
                payment.setStatus(AutoPayment.AUTO_PAYMENT_STATUS_ON);
                getView().showPaymentDetails(paymentInfoCopy(), mConfigurationItem, payment);
            }
        }
    }

    @Override
    public void onAutoPaymentCancelConfirmClicked() {
        disableAutoPayment();
    }

    @Override
    public void onPayClicked() {
        String paymentName = App.getContext().getString(mPaymentInfo.getServiceType().getDescriptionResId());
        AnalyticsHelper.sendEvent("Меню 'Финансы'-'Адреса'", "fin_addresses_by_ci: Нажата кнопка 'Оплатить'", paymentName);
        if (isViewAttached()) getView().showPaymentDetails(paymentInfoCopy(), mConfigurationItem, cachedAutoPayment);
    }

    /**
     * The payment panel changes the info it is given (typed sum, insurance, rebill), so it gets a
     * copy and the list header keeps the account's own balance.
     */
    private PaymentInfo paymentInfoCopy() {
        // Copies only the two fields this controller ever sets, service type and balance.
        PaymentInfo info = new PaymentInfo();
        info.setServiceType(mPaymentInfo.getServiceType());
        info.setBalance(mPaymentInfo.getBalance());
        return info;
    }

    @Override
    public void repeatPayment(Payment payment) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setServiceType(getServiceType());
        // The panel gets the negated sum of the chosen past payment instead of the account
        // balance; for a payment of 1500.0 it receives -1500.0.
        paymentInfo.setBalance(-payment.getPaymentSum());
        if (isViewAttached()) getView().showPaymentDetails(paymentInfo, mConfigurationItem, cachedAutoPayment);
    }

    @Override
    public void loadAvailableFastRequestServiceList() {
        // When the local setting hides additional services, no request is made and the view is
        // never asked to show them.
        if (LocalRepository.getInstance().getIsHideAdditionalServices())
            return;

        serviceModel.getServicesForUtilities(
                this::onAvailableFastRequestServiceListLoad,
                error -> {if (isViewAttached()) getView().hideLoadingDialog();});
    }

    private void onAvailableFastRequestServiceListLoad(Service service) {
        List<Service> services = getList(service);
        // An empty service tree returns before any view call.
        if (services == null || services.isEmpty()) {
            return;
        }
        if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().showAdditionalServices(services);
        }
    }

    /**
     * Flattens the service tree depth-first into its leaves: a service with children contributes
     * only its descendants' leaves, and a childless one contributes itself. Example: a root with
     * children A (children A1, A2) and B gives [A1, A2, B]; a root with no children gives [root].
     */
    private List<Service> getList(Service service) {
        List<Service> list = new ArrayList<>();
        if (service.getChildren() != null && !service.getChildren().isEmpty()) {
            for (Service childService : service.getChildren()) {
                list.addAll(getList(childService));
            }
        } else
            list.add(service);
        return list;
    }

    @Override
    public void onPaymentResult() {
        if (isViewAttached())
            getView().showLoadingDialog();
        // Statistics are loaded by the configuration item id, and the personal account they carry
        // brings the account state after the payment.
        paymentModel.loadPaymentStatistics(mConfigurationItem.getId(),
                this::onPaymentStatisticsLoad,
                this::onPaymentResultLoadError);

    }

    private void onPaymentStatisticsLoad(PaymentStatistics paymentStatistics) {
        if (isViewAttached()) {
            getView().hideLoadingDialog();
        }
        PersonalAccount personalAccount = paymentStatistics.getPersonalAccount();

        // Stored on the configuration item, so the header row and later page loads, which read the
        // account id from it, use the fresh account.
        mConfigurationItem.setPersonalAccount(personalAccount);
        cachedAutoPayment = getAutoPayment(personalAccount);
        mPaymentInfo.setBalance(getBalance(personalAccount));

        // Runs after the cached values are updated so the reloaded first page shows the new
        // balance and auto-payment.
        refreshData();
    }

    private void onPaymentResultLoadError(MVC.ModelError modelError) {
        if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().showIconMessage(modelError.getMessage());
        }
    }

    private void enableAutoPayment() {
        if (isViewAttached()) {
            getView().showLoadingDialog();
            // enableAutoPayment is called only from onAutoPaymentSwitched after checking that the
            // cached auto-payment is non-null and exists on the server, so its id names that
            // server record.
            AutoPaymentStartStopRequest startRequest = new AutoPaymentStartStopRequest(cachedAutoPayment.getId());
            // The error lambda reads cachedAutoPayment when the error arrives; a failed call does
            // not replace it, so the view is reset to the last known state.
            autoPaymentModel.start(startRequest,
                    this::onAutoPaymentStartStopSuccess,
                    error -> onAutoPaymentStartStopError(error, cachedAutoPayment));
        }
    }

    private void disableAutoPayment() {
        if (isViewAttached()) {
            getView().showLoadingDialog();
            AutoPaymentStartStopRequest stopRequest = new AutoPaymentStartStopRequest(cachedAutoPayment.getId());
            autoPaymentModel.stop(stopRequest,
                    this::onAutoPaymentStartStopSuccess,
                    error -> onAutoPaymentStartStopError(error, cachedAutoPayment));
        }
    }

    private void onAutoPaymentStartStopSuccess(AutoPayment autoPayment) {
        // The returned auto-payment becomes the cached state even with no view attached, so the
        // next first page and switch actions use it.
        cachedAutoPayment = autoPayment;
        if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().updateAutoPayment(autoPayment);
        }
    }


    private void onAutoPaymentStartStopError(MVC.ModelError modelError, AutoPayment autoPayment) {
        if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().showIconMessage(modelError.getMessage());
            getView().updateAutoPayment(autoPayment); //restoring switcher state
        }
    }

    /**
     * Subclasses pick the auto-payment for their service type from the account; a null result
     * hides the auto-payment row and turns the switch into a no-op.
     */
    abstract AutoPayment getAutoPayment(PersonalAccount personalAccount);

    abstract PaymentInfo.Type getServiceType();

    /**
     * Balance for this service type, shown in the header and copied into the payment panel.
     */
    abstract double getBalance(PersonalAccount personalAccount);
}
