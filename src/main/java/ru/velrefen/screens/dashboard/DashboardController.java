/*
 * Drives the dashboard screen: when the view is taken it checks the app version, preloads
 * configuration items, reads user info and calls refresh. Refresh loads adverts and popular
 * services side by side, and debts load only after the adverts arrive. The unrated-request prompt
 * pages through results using a page counter and a more-pages flag. These two fields are shared
 * between the load callback and the prompt's button handlers, which reset them. View calls are
 * guarded by isViewAttached because a callback may run after the view has gone.
 */
package ru.velrefen.screens.dashboard;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import ru.velrefen.App;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.AdvertModelOperations;
import ru.velrefen.mvc.model_operations.ConfigurationItemInfoModelOperations;
import ru.velrefen.mvc.model_operations.PropertiesModelOperations;
import ru.velrefen.mvc.model_operations.RequestModelOperations;
import ru.velrefen.mvc.model_operations.ServiceModelOperations;
import ru.velrefen.mvc.model_operations.UserModelOperations;
import ru.velrefen.mvc.models.AdvertModel;
import ru.velrefen.mvc.models.ConfigurationItemInfoModel;
import ru.velrefen.mvc.models.PropertiesModel;
import ru.velrefen.mvc.models.RequestModel;
import ru.velrefen.mvc.models.ServiceModel;
import ru.velrefen.mvc.models.UserModel;
import ru.velrefen.mvc.models.VersionModel;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.DebtsList;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymentTerminalCommission;
import ru.velrefen.repository.models.PersonalAccount;
import ru.velrefen.repository.models.Service;

class DashboardController<V extends DashboardViewOperations> extends MainController<V> implements DashboardControllerOperations<V> {

    /**
     * Page size for the news request: only the first three adverts are ever asked for.
     */
    private static final int VISIBLE_ADVERTS_COUNT = 3;
    /**
     * Together with unratedRequestsPage (starting at 0), this fixes which slice of unrated
     * requests the model returns.
     */
    private static final int UNRATED_REQUESTS_PAGE_SIZE = 10;
    private RequestModelOperations requestModel = new RequestModel();
    private AdvertModelOperations advertModel = new AdvertModel();
    private ServiceModelOperations serviceModel = new ServiceModel();
    private UserModelOperations userModel = new UserModel();
    private PropertiesModelOperations propertiesModel = new PropertiesModel();
    private ConfigurationItemInfoModelOperations configurationItemInfoModel = new ConfigurationItemInfoModel();
    /**
     * Set from the last page's hasMore and read by onUnratedRequestAllRated to decide whether to
     * fetch again; resetting sets it to false.
     */
    private boolean hasUnratedRequestsToLoad;
    private int unratedRequestsPage;

    /**
     * Filled by the load callbacks and read by onNewsLoaded and showServices, which show whatever
     * the model last returned, even null.
     */
    private List<Advert> cachedAdverts;
    private List<Service> cachedServices;

    @Override
    public void onTakeView(V view, boolean initialization) {
        super.onTakeView(view, initialization);
        checkVersion();
        // Both the result and any error are ignored here.
        configurationItemInfoModel.loadConfigurationItems(items -> {
        }, error -> {
        });
        // Errors are dropped silently, and the menu is updated on every successful read whatever
        // the user's fields hold.
        userModel.getUserInfo(user -> {
            if (isViewAttached()) getView().updateMenu();
            // A fresh dashboard asks to rate the finished requests unless the user said never.
            if (!initialization && Boolean.TRUE.equals(user.getTicketRateNotification())) getUnratedRequests();
        }, error -> {
        });
        refresh();
    }

    /**
     * Loads the next page of finished, unrated requests and shows them; the listener's flag tells
     * whether more pages follow (the models pass the page's hasMore).
     */
    private void getUnratedRequests() {
        requestModel.getUnratedRequests(unratedRequestsPage, UNRATED_REQUESTS_PAGE_SIZE, (list, hasMore) -> {
            // The counter advances before the list is checked, so after page 0 loads the next call
            // asks for page 1.
            unratedRequestsPage++;
            hasUnratedRequestsToLoad = hasMore;
            if (list != null && !list.isEmpty()) {
                if (isViewAttached()) getView().showUnratedRequests(new ArrayList<>(list));
            } else {
                // A null or empty page ends the prompt even if hasMore was true: the flag becomes
                // false and the counter returns to 0.
                resetUnratedRequestsPagination();
            }
        }, this::onLoadingError);
    }

    @Override
    public void onUnratedRequestCloseClicked() {
        // Closing drops the remaining pages, so a later prompt starts again from page 0.
        resetUnratedRequestsPagination();
    }

    @Override
    public void onUnratedRequestNeverAskClicked() {
        resetUnratedRequestsPagination();
        // The local reset happens at once and does not wait for the server call; its success
        // callback does nothing.
        requestModel.disableUnratedRequestNotification(() -> {
        }, this::onLoadingError);
    }

    @Override
    public void onUnratedRequestAllRated() {
        // Fetches the next page only when the previous page reported more; otherwise the prompt
        // state is cleared.
        if (hasUnratedRequestsToLoad) getUnratedRequests();
        else resetUnratedRequestsPagination();
    }

    @Override
    public void onServiceClicked(Service service) {
        // A null service is ignored and sends no analytics event.
        if (service != null) {
            if (!service.isCategory()) {
                AnalyticsHelper.sendEvent("Главный экран", "main_popular: Переход на популярную услугу", service.getName());
                if (isViewAttached()) getView().showServiceInfo(service);
            } else {
                AnalyticsHelper.sendEvent("Главный экран", "main_popular: Переход на популярную категорию", service.getName());
                // A category opens only after its connected configuration item is fetched; a null
                // item opens nothing.
                serviceModel.getConnectedConfigurationItem(service.getId(), item -> {
                    if (item != null) {
                        showCategory(service, item);
                    }
                }, this::onLoadingError);
            }
        }
    }

    private void showCategory(@NonNull Service service, @NonNull ConfigurationItem configurationItem) {
        // The category level picks the screen; any level other than 1, 2 or 3 opens nothing.
        switch (service.getCategoryLevel()) {
            case 1:
                if (isViewAttached()) getView().showRootCategory(service, configurationItem);
                break;
            case 2:
                if (isViewAttached()) getView().showSecondLevelCategory(service, configurationItem);
                break;
            case 3:
                if (isViewAttached()) getView().showThirdLevelCategory(service, configurationItem);
        }
    }

    @Override
    public void updateNews() {
        // Requests the first page: offset 0 and at most VISIBLE_ADVERTS_COUNT (3) adverts.
        // hasMore is not used.
        advertModel.getNews(null, 0, VISIBLE_ADVERTS_COUNT, (adverts, hasMore) -> {
            cachedAdverts = adverts;
            // Chains the debts load, so debts are requested only after news succeeds; a news error
            // goes to onLoadingError and debts are skipped.
            onNewsLoaded();
        }, this::onLoadingError);
    }

    @Override
    public void updateServices() {
        // The indicator is hidden either in showServices or in onLoadingError.
        if (isViewAttached()) getView().showLoading();
        serviceModel.getPopularServices(services -> {
            cachedServices = services;
            showServices();
        }, this::onLoadingError);
    }

    @Override
    public void refresh() {
        // Both requests start at once, and either callback may finish first.
        updateNews();
        updateServices();
    }

    @Override
    public void pay(@Nullable AccountPaymentStatus accountPaymentStatus) {
        AnalyticsHelper.sendEvent("Меню 'Финансы'-'Адреса'", "fin_main: Оплата с главного экрана");
        PaymentInfo.Type serviceType = accountPaymentStatus.getType();
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setServiceType(serviceType);
        // REPAIR and UTILITIES open single payment, using the first configuration item's personal
        // account for balance and auto-payment. Any other type opens bulk payment with the status
        // sum and terminal commission.
        if (serviceType == PaymentInfo.Type.REPAIR || serviceType == PaymentInfo.Type.UTILITIES) {
            AutoPayment autoPayment = null;
            ConfigurationItem configurationItem = null;
            // When there are no items, the balance stays unset and autoPayment and
            // configurationItem go to the view as null.
            if (accountPaymentStatus.getItems() != null && !accountPaymentStatus.getItems().isEmpty()) {
                configurationItem = accountPaymentStatus.getItems().get(0);
                PersonalAccount personalAccount = configurationItem.getPersonalAccount();
                if (personalAccount != null) {
                    paymentInfo.setBalance(personalAccount.getBalance(serviceType));
                    autoPayment = personalAccount.getAutoPayment(serviceType);
                }
            }
            if (isViewAttached()) getView().openSinglePaymentDetails(paymentInfo, autoPayment, configurationItem);
        } else {
            paymentInfo.setBalance(accountPaymentStatus.getSum());
            PaymentTerminalCommission paymentTerminalCommission = accountPaymentStatus.getPaymoInfo();
            if (isViewAttached()) getView().openBulkPaymentDetails(paymentInfo, paymentTerminalCommission);
        }
    }

    @Override
    public void loadAppLink() {
        if (isViewAttached()) getView().showLoadingDialog();
        // On success the dialog is hidden and the link is shared; on error onLoadingError runs
        // instead.
        propertiesModel.getAppLink(appUrl -> {
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().shareAppUrl(appUrl);
            }
        }, this::onLoadingError);
    }

    @Override
    public void onLoadingError(MVC.ModelError modelError) {
        super.onLoadingError(modelError);
        // Hides the general loading indicator that updateServices or updateDebts may have left
        // showing.
        if (isViewAttached()) getView().hideLoading();
    }

    private void updateDebts() {
        if (isViewAttached()) getView().showLoading();
        // Debts use their own error handler, which shows the model's message rather than going
        // through onLoadingError.
        configurationItemInfoModel.getDebts(this::onDebtsLoaded,
                modelError -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showMessage(modelError.getMessage());
                    }
                });
    }

    private void onDebtsLoaded(@Nullable List<AccountPaymentStatus> accountPaymentStatuses) {
        if (isViewAttached()) {
            getView().hideLoading();
        }
        // With a null or empty list, only the loading indicator is hidden and no debts are shown.
        if (accountPaymentStatuses != null && !accountPaymentStatuses.isEmpty()) {
            if (isViewAttached()) {
                getView().showDebts(new DebtsList(accountPaymentStatuses));
            }
        }
    }

    private void onNewsLoaded() {
        if (isViewAttached()) {
            //noinspection ConstantConditions
            getView().showAdverts(cachedAdverts);
        }
        updateDebts();
    }

    private void showServices() {
        if (isViewAttached()) {
            getView().hideLoading();
            //noinspection ConstantConditions
            getView().showServices(cachedServices);
            // Flags from LocalRepository decide whether the rate-app link and the powered-by mark
            // appear once services are shown.
            if (LocalRepository.getInstance().isShowRateAppButton()) {
                getView().showRateAppLink();
            }
            if (LocalRepository.getInstance().isPoweredByVisible()) {
                getView().showPowered();
            }
        }
    }

    private void resetUnratedRequestsPagination() {
        hasUnratedRequestsToLoad = false;
        unratedRequestsPage = 0;
    }

    private void checkVersion() {
        try {
            Context context = App.getContext();
            // Sends the version name, the fixed OS string "android" and the SDK level as text, for
            // example "33". Errors are ignored, and if the package is not found the check is
            // skipped after printing the stack trace.
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String os = "android";
            String osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
            new VersionModel().checkVersion(version, os, osVersion, checkVersionResult -> {
                if (isViewAttached())
                    getView().showCheckVersionResult(checkVersionResult);
            }, error -> {
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
