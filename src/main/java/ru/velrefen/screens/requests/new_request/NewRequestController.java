/*
 * Drives the screen for creating a request for a service. Setters called before the view is
 * attached say where the service comes from. On attach, loadService resolves the service and fills
 * the shared newRequest, onServiceLoaded makes sure a configuration item is present, and
 * showRequestInfo hands the request to the view. Photos are added to the request itself or to one
 * dynamic field. createRequest then sends newRequest and returns the server's result to the view.
 * newRequest, the loading flags and createdRequest live in the controller, so they survive the
 * view being detached and attached again.
 */
package ru.velrefen.screens.requests.new_request;

import android.text.TextUtils;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.PropertiesModelOperations;
import ru.velrefen.mvc.model_operations.RequestModelOperations;
import ru.velrefen.mvc.model_operations.ServiceModelOperations;
import ru.velrefen.mvc.models.ConfigurationItemInfoModel;
import ru.velrefen.mvc.models.PropertiesModel;
import ru.velrefen.mvc.models.RequestModel;
import ru.velrefen.mvc.models.ServiceModel;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ObjectDynamicField;
import ru.velrefen.repository.models.Properties;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Service;
import ru.velrefen.screens.RequestCodes;

public class NewRequestController<V extends NewRequestViewOperations> extends MainController<V> implements NewRequestControllerOperations<V> {

    /**
     * addPhoto compares the current file count to this value with ==, so adding stops once the
     * list holds exactly 5 files.
     */
    private static final int MAX_PHOTO_COUNT = 5;
    private String source;
    /**
     * -1 means no id was given, so loadService falls back to systemServiceName.
     */
    private long serviceId = -1;
    private String systemServiceName;
    private Service service;
    /**
     * This one request object is edited for the whole screen. Its creationLoading and
     * photosLoading flags tell a re-attached view which loading dialog to show again.
     */
    private final Request newRequest = new Request();
    private String newPhotoPath;
    /**
     * Must be set before a photo is picked for a dynamic field, because addDynamicPhoto attaches
     * the photo to this field.
     */
    private ObjectDynamicField lastClickedDynamicImage;
    private final RequestModelOperations requestModel = new RequestModel();
    private final PropertiesModelOperations propertiesModel = new PropertiesModel();
    private final ServiceModelOperations serviceModel = new ServiceModel();
    private final ConfigurationItemInfoModel configurationItemInfoModel = new ConfigurationItemInfoModel();
    /**
     * Comes either from setAddress or from the basic configuration item loaded in onServiceLoaded.
     * initRequest copies it into newRequest.
     */
    private ConfigurationItem cachedConfigurationItem;
    /**
     * Holds the server response when creation succeeds while no view is attached. onTakeView
     * delivers it once and then clears it.
     */
    private Request createdRequest;

    @Override
    public void onTakeView(V view, boolean firstTime) {
        super.onTakeView(view, firstTime);

        // Requests are fired only to refresh the cached properties and file params
        propertiesModel.getProperties(response -> {}, exception -> {});

        propertiesModel.getFileParams(response -> {}, exception -> {});

        // When restoring without a service, the load is started again.
        if (isRestoring()) {
            if (newRequest.getService() == null) {
                loadService();
            } else {
                onServiceLoaded();
            }
            // The old view's dialog is gone, so a creation still in progress gets its dialog shown
            // again on the new view.
            if (newRequest.isCreationLoading()) {
                showNewRequestLoading();
            }
            if (newRequest.isPhotosLoading()) {
                getView().showLoadingDialog(App.getContext().getString(R.string.request_photos_sending));
            }
        } else {
            if (newRequest.getService() == null) {
                loadService();
            } else {
                onServiceLoaded();
            }
        }
        // Clearing the field after delivery stops a later attach from closing the screen a second
        // time.
        if (createdRequest != null) {
            getView().closeWithSuccess(createdRequest);
            createdRequest = null;
        }
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public void setSystemServiceName(String systemServiceName) {
        this.systemServiceName = systemServiceName;
    }

    @Override
    public void setService(Service service) {
        this.service = service;
    }

    @Override
    public void setAddress(ConfigurationItem address) {
        this.cachedConfigurationItem = address;
    }

    /**
     * The service is chosen in this order: the given Service object, then serviceId, then
     * systemServiceName. For example, with serviceId 42 and a system name both set, the id is
     * used. If none of them is set, nothing loads and newRequest keeps no service.
     */
    private void loadService() {
        if (service == null) {
            if (serviceId != -1) {
                if (isViewAttached()) getView().showLoadingDialog();
                serviceModel.getServiceFullInfo(serviceId, response -> {
                    initRequest(response);
                    onServiceLoaded();
                }, exception -> {
                    // On failure newRequest still has no service, so the next onTakeView calls
                    // loadService again.
                    if (isViewAttached()) {
                        getView().hideLoadingDialog();
                        getView().showIconMessage(exception.getMessage());
                    }
                });
            } else if (!TextUtils.isEmpty(systemServiceName)) {
                if (isViewAttached()) getView().showLoadingDialog();
                serviceModel.getSystemServiceInfo(systemServiceName, response -> {
                    initRequest(response);
                    onServiceLoaded();
                }, exception -> {
                    if (isViewAttached()) {
                        getView().hideLoadingDialog();
                        getView().showIconMessage(exception.getMessage());
                    }
                });
            }
        } else {
            initRequest(service);
            onServiceLoaded();
        }
    }

    private void onServiceLoaded() {
        // A configuration item is loaded only when none was given through setAddress or loaded
        // earlier. Errors go to onLoadingError.
        if (cachedConfigurationItem == null) {
            configurationItemInfoModel.loadConfigurationItems(response -> {
                cachedConfigurationItem = response.getBasicConfigurationItem();
                if (newRequest != null) {
                    newRequest.setItem(cachedConfigurationItem);
                }
                showRequestInfo();
            }, this::onLoadingError);
        } else {
            showRequestInfo();
        }
    }

    private void showRequestInfo() {
        // If no properties are cached, the contact person flag keeps its current value.
        Properties properties = LocalRepository.getInstance().getProperties();
        if (properties != null) {
            newRequest.setShowContactPerson(properties.isContactPersonActive());
        }
        if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().showRequestInfo(newRequest);
        }
        // This runs on every call, so re-attaching the view sends the open event again.
        sendOpenRequestToGA();
    }

    private void showNewRequestLoading() {
        // A non-null parent request id marks a resubmission, so the dialog shows the
        // sending-to-revision text instead of the plain sending text.
        if (newRequest.getParentRequestId() == null) {
            getView().showLoadingDialog(App.getContext().getString(R.string.request_sending));
        } else {
            getView().showLoadingDialog(App.getContext().getString(R.string.sending_to_revision));
        }
    }

    private void initRequest(Service service) {
        // A subject given before the service loaded (a resubmission's) is kept.
        if (newRequest.getSubject() == null) newRequest.setSubject(service.getName());
        newRequest.setService(service);
        newRequest.setServiceId(service.getId());
        newRequest.setServiceName(service.getName());
        newRequest.setPrice(service.getPrice());
        // Dynamic fields are built from the service first and then validated, so validation runs
        // on the new set of fields.
        newRequest.createDynamicFieldsFromService();
        newRequest.validateRequestDynamicFields();
        // The cached item may still be null here. onServiceLoaded then fills it and sets it on the
        // request.
        newRequest.setItem(cachedConfigurationItem);
    }

    @Override
    public void setSubject(String subject) {
        newRequest.setSubject(subject);
    }

    @Override
    public void setParentRequestId(Integer parentRequestId) {
        newRequest.setParentRequestId(parentRequestId);
    }

    @Override
    public void addPhoto(String photoUri) {
        // When the file list is null, the limit check is skipped. With 5 files already attached,
        // the error is shown and nothing is added.
        if (newRequest.getFiles() != null) {
            if (newRequest.getFiles().size() == MAX_PHOTO_COUNT) {
                getView().showAddPhotoError();
                return;
            }
        }
        if (!TextUtils.isEmpty(photoUri)) {
            AttachedFile attachedFile = new AttachedFile(photoUri);
            // Each attachment gets a random file name derived from the uri, and not the uri's own
            // name.
            attachedFile.setFileName(StringsHelper.generateRandomFileName(photoUri));
            newRequest.addPhoto(attachedFile);
            getView().showRequestInfo(newRequest);
        }
    }

    @Override
    public void addDynamicPhoto(String photoUri) {
        if (!TextUtils.isEmpty(photoUri)) {
            // With no field remembered from the click, the picked photo is silently dropped.
            if (lastClickedDynamicImage != null) {
                AttachedFile attachedFile = new AttachedFile(photoUri);
                attachedFile.setFileName(StringsHelper.generateRandomFileName(photoUri));
                lastClickedDynamicImage.setAttachedPhotoFile(attachedFile);
                if (isViewAttached()) {
                    getView().updateObjectDynamicField(lastClickedDynamicImage);
                }
            }
        }
    }

    @Override
    public void removePhoto(AttachedFile photo) {
        newRequest.removePhoto(photo);
        getView().showRequestInfo(newRequest);
    }

    @Override
    public int getAddedPhotosCount() {
        return newRequest.getAddedPhotosCount();
    }

    @Override
    public ObjectDynamicField getLastClickedDynamicImage() {
        return lastClickedDynamicImage;
    }

    @Override
    public void setNewPhotoPath(String photoPath) {
        newPhotoPath = photoPath;
    }

    @Override
    public void setLastClickedDynamicImage(ObjectDynamicField objectDynamicField) {
        lastClickedDynamicImage = objectDynamicField;
    }

    @Override
    public void removeDynamicImage(ObjectDynamicField clickedDynamicImage) {
        // Detaches the photo from the field and refreshes only that field in the view.
        clickedDynamicImage.setAttachedPhotoFile(null);
        if (isViewAttached()) {
            getView().updateObjectDynamicField(clickedDynamicImage);
        }
    }

    @Override
    public String getNewPhotoPath() {
        return newPhotoPath;
    }

    @Override
    public Request getRequest() {
        return newRequest;
    }

    @Override
    public void createRequest(int productCount) {
        // The analytics call reads newRequest.getService(), so a service must already be loaded.
        // The creation flag is set before the asynchronous call so that a view attached meanwhile
        // shows the dialog again.
        sendOrderRequestToGA();
        showNewRequestLoading();
        newRequest.setCreationLoading(true);
        newRequest.setServiceProductCount(productCount);
        createRequestWithPhotos();
    }

    /**
     * Success clears the photos and creation flags and closes with the server response. Failure
     * clears the creation flag and offers a retry dialog.
     */
    private void createRequestWithPhotos() {
        requestModel.createRequest(newRequest, response -> {
            newRequest.setPhotosLoading(false);
            newRequest.setCreationLoading(false);
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().closeWithSuccess(response);
            } else {
                // With no view attached, the response waits here for onTakeView.
                createdRequest = response;
            }
        }, exception -> {
            newRequest.setCreationLoading(false);
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                // If no view is attached when the request fails, no retry dialog is shown.
                getView().showYesNoDialog(App.getContext().getString(R.string.repeat_request_creation), App.getContext().getString(R.string.yes), App.getContext().getString(R.string.no), RequestCodes.CODE_REQUEST_NOT_CREATED);
            }
        });
    }

    @Override
    public void closeWithSuccess() {
        // Closes with the local newRequest, not with a server response.
        if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().closeWithSuccess(newRequest);
        }
    }

    private void sendOpenRequestToGA() {
        // An event is sent only for the four listed source values. A null, empty or other source
        // sends nothing.
        if (!TextUtils.isEmpty(source)) {
            switch (source) {
                case "SOURCE_MAIN":
                    AnalyticsHelper.sendEvent("Главный экран", "main_popular: Переход на оформление заявки по популярной услуге", newRequest.getService().getName());
                    break;
                case "SOURCE_SEARCH":
                    AnalyticsHelper.sendEvent("Каталог услуг", "service_search: Переход на оформление заявки из поиска услуги", newRequest.getService().getName());
                    break;
                case "SOURCE_SERVICES_LIST":
                    AnalyticsHelper.sendEvent("Каталог услуг", "service_catalog: Переход на оформление заявки из каталога услуг", newRequest.getService().getName());
                    break;
                case "SOURCE_NEWS":
                    AnalyticsHelper.sendEvent("Меню 'Новости'", "news_additional: Переход к оформлению заявки по ДУ", newRequest.getService().getName());
                    break;
            }
        }
    }

    private void sendOrderRequestToGA() {
        // A price above 0 picks the paid-service label. A price of exactly 0 picks the
        // free-service label.
        AnalyticsHelper.sendEvent("Каталог услуг", newRequest.getService().getPrice() > 0f ? "service_is_free: Оформлена заявка на платную услугу" : "service_is_free: Оформлена заявка на бесплатную услугу", newRequest.getService().getName());
        if (!TextUtils.isEmpty(source)) {
            switch (source) {
                case "SOURCE_MAIN":
                    AnalyticsHelper.sendEvent("Главный экран", "main_popular: Оформление популярной услуги", newRequest.getService().getName());
                    break;
                case "SOURCE_SEARCH":
                    AnalyticsHelper.sendEvent("Каталог услуг", "service_search: Оформление услуги из поиска", newRequest.getService().getName());
                    break;
                case "SOURCE_SERVICES_LIST":
                    AnalyticsHelper.sendEvent("Каталог услуг", "service_catalog: Оформление услуги из каталога", newRequest.getService().getName());
                    break;
                case "SOURCE_NEWS":
                    AnalyticsHelper.sendEvent("Меню 'Новости'", "news_additional: Оформлена заявка по ДУ", newRequest.getService().getName());
                    break;
            }
        }
    }
}
