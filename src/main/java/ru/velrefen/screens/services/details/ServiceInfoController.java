/*
 * Drives the service details screen: when a view attaches it loads, in turn, the current user, an
 * address (configuration item) and the service, then either shows the service description or goes
 * straight to the new-request screen. From the description, a create-request click takes one of
 * three paths chosen by service flags: a fast payment that yields an invoice and a pay screen, a
 * fast ticket creation that yields a request id, or the ordinary request screen. The setters for
 * id, system name, address and source must be called before the view attaches, since the load
 * chain reads them. The loaded user, address and service stay in fields, so a restored view skips
 * the steps already done.
 */
package ru.velrefen.screens.services.details;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.FileModelOperations;
import ru.velrefen.mvc.model_operations.RequestModelOperations;
import ru.velrefen.mvc.model_operations.ServiceModelOperations;
import ru.velrefen.mvc.models.ConfigurationItemInfoModel;
import ru.velrefen.mvc.models.FileModel;
import ru.velrefen.mvc.models.RequestModel;
import ru.velrefen.mvc.models.ServiceModel;
import ru.velrefen.mvc.models.UserModel;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ConfigurationItems;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.RequestIdFastOrder;
import ru.velrefen.repository.models.Service;
import ru.velrefen.repository.models.User;

public class ServiceInfoController<V extends ServiceInfoViewOperations> extends MainController<V>
                implements ServiceInfoControllerOperations<V> {

    /**
     * -1 means no id is set; a set id wins over systemServiceName both when loading the service
     * and when opening the request screen.
     */
    private long serviceId = -1;
    private String systemServiceName;
    private Service service;

    private final FileModelOperations fileModel = new FileModel();
    private final RequestModelOperations requestModel = new RequestModel();
    private final UserModel mUserModel = new UserModel();
    private final ServiceModelOperations serviceModel = new ServiceModel();
    private final ConfigurationItemInfoModel configurationItemInfoModel = new ConfigurationItemInfoModel();
    /**
     * Address used for fast ticket creation; when null at load time it is replaced by the basic
     * item from the loaded list, while a value from setAddress skips that load.
     */
    private ConfigurationItem cachedConfigurationItem;
    private User user;
    /**
     * Id of the last fast-created request, 0 until one is created; read when the success dialog's
     * show-request button is clicked.
     */
    private long requestId;

    /**
     * Entry-point tag compared against fixed constants in sendOrderRequestToGA to pick an extra
     * analytics event.
     */
    private String source;

    ServiceInfoController() {}

    @Override
    public void onTakeView(V viewOperations, boolean isViewRestored) {
        super.onTakeView(viewOperations, isViewRestored);

        if (user == null) {
            if (isViewAttached()) getView().showLoadingDialog();
            mUserModel.getUserInfo(user -> {
                this.user = user;
                loadConfigurationItems();
            }, this::onLoadingError);
        } else {
            loadConfigurationItems();
        }
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void setAddress(ConfigurationItem configurationItem) {
        this.cachedConfigurationItem = configurationItem;
    }

    @Override
    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public void setSystemServiceName(String systemServiceName) {
        this.systemServiceName = systemServiceName;
    }

    /**
     * Second step of the chain; skips the network load when an address was preset or kept from an
     * earlier pass.
     */
    private void loadConfigurationItems() {
        if (cachedConfigurationItem == null) {
            configurationItemInfoModel.loadConfigurationItems(this::setConfigurationItems, this::onLoadingError);
        } else {
            loadService();
        }
    }

    /**
     * Keeps only the basic item from the loaded list and moves on to the service.
     */
    private void setConfigurationItems(ConfigurationItems items) {
        cachedConfigurationItem = items.getBasicConfigurationItem();
        loadService();
    }

    /**
     * Third step. A cached service is shown again without a new request; otherwise it is fetched
     * by id, or else by system name. If neither is set, no request is made and showService is not
     * reached. Errors here hide the dialog and show the exception message as an icon message
     * rather than going to onLoadingError.
     */
    private void loadService() {
        if (service == null) {
            if (serviceId != -1) {
                serviceModel.getServiceFullInfo(serviceId,
                        service -> {
                            this.service = service;
                            showService();
                        }, exception -> {
                            if (isViewAttached()) {
                                getView().hideLoadingDialog();
                                getView().showIconMessage(exception.getMessage());
                            }
                        }
                );
            } else if (!TextUtils.isEmpty(systemServiceName)) {
                serviceModel.getSystemServiceInfo(systemServiceName,
                        service -> {
                            this.service = service;
                            showService();
                        }, exception -> {
                            if (isViewAttached()) {
                                getView().hideLoadingDialog();
                                getView().showIconMessage(exception.getMessage());
                            }
                        }
                );
            }
        } else {
            showService();
        }
    }

    /**
     * Final step of the load chain; together with the rule below, the request screen opened from
     * here gets false, so no success dialog is asked for.
     */
    private void showService() {
        if (isViewAttached()) getView().hideLoadingDialog();
        if (service != null) {
            // True only when systemServiceName equals the common_questions resource string
            // ignoring case; a null name gives false, so a service loaded by id never counts.
            boolean showCommonQuestionsDialog = App.getContext().getString(R.string.common_questions).equalsIgnoreCase(systemServiceName);
            // Without an important description (or for common questions) go straight to the request screen
            if (service.hasImportantDescription() && !showCommonQuestionsDialog) {
                if (isViewAttached()) getView().showServiceInfo(service);
            } else {
                openNewRequestScreen(false);
            }
        }
    }

    @Override
    public void onShowFullDescriptionClicked() {
        if (service != null) getView().showServiceInfo(service);
    }

    @Override
    public Service getService() {
        return service;
    }

    /**
     * Does nothing until the service is loaded. Fast payment is checked first, so a service
     * flagged for both fast payment and fast ticket creation takes the payment path; the quantity
     * is used only on the two fast paths.
     */
    @Override
    public void onCreateRequestClicked(int quantity) {
        if (service != null) {
            if (service.isFastPayment()) {
                ticketFastPay(quantity);
            } else if (service.isFastTicketCreation()) {
                ticketFastCreate(quantity);
            } else {
                openNewRequestScreen(true);
            }
        }
    }

    /**
     * Passes the id when one is set, else the system name; with neither, nothing opens.
     */
    private void openNewRequestScreen(boolean needCreateRequest) {
        if (isViewAttached()) {
            if (serviceId != -1) {
                getView().openNewRequestScreen(serviceId, needCreateRequest);
            } else if (!TextUtils.isEmpty(systemServiceName)) {
                getView().openNewRequestScreen(systemServiceName, needCreateRequest);
            }
        }
    }

    /**
     * Invoice from the last fast payment, kept until onSuccessPayment consumes it.
     */
    private Invoice createdInvoice;
    /**
     * Requires an address, although only the service id and quantity go into the request. The
     * returned invoice becomes a PaymentInfo of type INVOICE whose balance is the invoice sum, and
     * both are handed to the pay screen.
     */
    private void ticketFastPay(int quantity) {
        if (cachedConfigurationItem != null) {
            if (isViewAttached()) getView().showLoadingDialog();
            sendOrderRequestToGA();

            requestModel.fastPayRequest(service.getId(), quantity, invoice -> {
                createdInvoice = invoice;
                PaymentInfo paymentInfo = new PaymentInfo();
                paymentInfo.setServiceType(PaymentInfo.Type.INVOICE);
                paymentInfo.setBalance(createdInvoice.getSum());
                if (isViewAttached()) {
                    getView().hideLoadingDialog();
                    getView().showPayScreen(paymentInfo, invoice);
                }
            }, this::onLoadingError);
        }
    }

    /**
     * Needs both user and address. Sends the address id with a one-element list pairing the
     * service id and quantity, so quantity 3 gives a single entry (service id, 3). The response's
     * first id is stored for the show-request button and passed to the view.
     */
    private void ticketFastCreate(int quantity) {
        if (user != null && cachedConfigurationItem != null) {
            if (isViewAttached()) getView().showLoadingDialog();
            sendOrderRequestToGA();

            final List<RequestIdFastOrder> ids = new ArrayList<>(1);
            ids.add(new RequestIdFastOrder(service.getId(), quantity));

            requestModel.fastCreateRequest(cachedConfigurationItem.getId(), ids, response -> {
                requestId = response.getFirstId();
                if (isViewAttached()) {
                    getView().hideLoadingDialog();
                    getView().onFastRequestCreate(response.getFirstId());
                }
            }, this::onLoadingError);
        }
    }

    @Override
    public void onContractOfferClicked() {
        if (service != null && service.needsShowContractOfferLink()) {
            getView().openContractOffer(service.getContractOffer());
        }
    }

    /**
     * Downloads the attached file by its URL and name, then opens the local path the model
     * returns.
     */
    @Override
    public void onImageClicked(AttachedFile attachedFile) {
        getView().showLoadingDialog();
        fileModel.downloadFile(attachedFile.getUrl(), attachedFile.getName(), path -> {
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().openImage(path);
            }
        }, this::onLoadingError);
    }

    /**
     * Opens the request from the last fast creation; requestId is still 0 if none was created.
     */
    @Override
    public void onSuccessDialogShowRequestClicked() {
        if (isViewAttached()) getView().openRequestScreen(requestId);
    }

    /**
     * Opens the success screen once per fast payment: the invoice is cleared afterwards, so a
     * repeated call does nothing.
     */
    @Override
    public void onSuccessPayment() {
        if (createdInvoice != null) {
            if (isViewAttached()) getView().openSuccessInvoiceScreen(createdInvoice.getId());
            createdInvoice = null;
        }
    }

    /**
     * Always sends one catalog event whose label depends on price: above zero picks the first
     * label, zero or below the second. A recognized source adds a second event, while an empty,
     * null or unknown source adds none; for example SOURCE_SEARCH gives two events, both named
     * after the service.
     */
    private void sendOrderRequestToGA() {
        AnalyticsHelper.sendEvent("Каталог услуг",
                service.getPrice() > 0.0f ? "service_is_free: Оформлена заявка на платную услугу" : "service_is_free: Оформлена заявка на бесплатную услугу", service.getName());
        if (!TextUtils.isEmpty(source)) {
            switch (source) {
                case "SOURCE_MAIN":
                    AnalyticsHelper.sendEvent("Главный экран", "main_popular: Оформление популярной услуги", service.getName());
                    break;
                case "SOURCE_SEARCH":
                    AnalyticsHelper.sendEvent("Каталог услуг", "service_search: Оформление услуги из поиска", service.getName());
                    break;
                case "SOURCE_NEWS":
                    AnalyticsHelper.sendEvent("Меню 'Новости'", "news_additional: Оформлена заявка по ДУ", service.getName());
                    break;
                case "SOURCE_SERVICES_LIST":
                    AnalyticsHelper.sendEvent("Каталог услуг", "service_catalog: Оформление услуги из каталога", service.getName());
                    break;
            }
        }
    }
}
