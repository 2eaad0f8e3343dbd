/*
 * Drives the screen that builds a new KPP request. It loads a service by id or by system name,
 * fills a draft NewKppRequestModel from it, then loads configuration items as selectable addresses
 * and pushes the draft to the attached view. Visitors, transports, dates, the multi-use flag and
 * dynamic photo fields are edited through this controller, which changes the draft and redraws the
 * view after each edit. Submitting needs at least one guest and sends analytics events chosen by
 * the source string. While sending, a flag on the draft lets a re-attached view show progress, and
 * a result that arrives with no view attached is held until the next onTakeView.
 */
package ru.velrefen.screens.requests.new_kpp_request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.AddressSelector;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.KppRequestModelOperations;
import ru.velrefen.mvc.model_operations.PropertiesModelOperations;
import ru.velrefen.mvc.model_operations.ServiceModelOperations;
import ru.velrefen.mvc.models.ConfigurationItemInfoModel;
import ru.velrefen.mvc.models.KppRequestModel;
import ru.velrefen.mvc.models.PropertiesModel;
import ru.velrefen.mvc.models.ServiceModel;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ConfigurationItemsList;
import ru.velrefen.repository.models.NewKppRequestModel;
import ru.velrefen.repository.models.ObjectDynamicField;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Service;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.repository.models.Visitor;
import ru.velrefen.screens.RequestCodes;

/**
 * Controller for the new KPP request screen. The draft lives in newKppRequestModel and is kept
 * across view re-attachment, so a restored view is filled from it.
 */
public class NewKppRequestController<V extends NewKppRequestViewOperations>
    extends MainController<V>
    implements NewKppRequestControllerOperations<V> {

  private static final int MAX_PHOTO_COUNT = 5;
  /**
   * -1 means no id was given, so loadService falls back to systemServiceName.
   */
  private long serviceId = -1;
  private String source;
  private String systemServiceName;
  private Service service;
  /**
   * Replaced in place on every address load, so selectedAddressInd always indexes into the latest
   * list.
   */
  private final ArrayList<ConfigurationItem> cachedConfigurationItems = new ArrayList<>();
  /**
   * Position in cachedConfigurationItems. showAddress resets it to 0 when it is out of range.
   */
  private int selectedAddressInd = 0;
  private String newPhotoPath;
  /**
   * The draft outlives view re-attachment, so every view fill reads from this object.
   */
  private NewKppRequestModel newKppRequestModel = new NewKppRequestModel();
  private KppRequestModelOperations requestModel = new KppRequestModel();
  private PropertiesModelOperations propertiesModel = new PropertiesModel();
  private ServiceModelOperations serviceModel = new ServiceModel();
  private ConfigurationItemInfoModel configurationItemInfoModel = new ConfigurationItemInfoModel();
  /**
   * Target of addDynamicPhoto. The view sets it before a photo is picked.
   */
  private ObjectDynamicField lastClickedDynamicImage;
  /**
   * Holds a request that finished while no view was attached, so onTakeView can deliver it.
   */
  private Request createdRequest;

  /**
   * Points at the visitor object inside the draft's list, so editVisitor changes it in place and
   * its list position is kept.
   */
  private Visitor editedVisitor;
  private Transport editedTransport;

  @Override
  public void onTakeView(V view, boolean restoringViewState) {
    super.onTakeView(view, restoringViewState);
    propertiesModel.getProperties(properties -> {

    }, error -> {});
    propertiesModel.getFileParams(params -> {

    }, error -> {});

    // When restoring with no service yet, the load is started again.
    if (isRestoring()) {
      if (newKppRequestModel.getService() == null) {
        loadService();
      } else {
        // A loaded service is run through onServiceLoaded again, which keeps the draft and
        // reloads addresses for the new view.
        onServiceLoaded(newKppRequestModel.getService());
      }

      // The request is still in flight from before re-attachment, so the sending dialog is shown
      // again on the new view.
      if (newKppRequestModel.isCreationLoading()) {
        showNewRequestLoading();
      }
    } else {
      if (newKppRequestModel.getService() == null) {
        loadService();
      } else {
        onServiceLoaded(newKppRequestModel.getService());
      }
    }
    // The pending result is delivered once and then cleared, so a later attach does not close the
    // screen a second time.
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
  public void setSystemServiceName(String name) {
    this.systemServiceName = name;
  }

  @Override
  public void selectAddress(ConfigurationItem item) {
    // Matches by id with a linear search. An unknown item leaves the selection unchanged.
    int ind = -1;
    for (int i = 0; i < cachedConfigurationItems.size(); i++) {
      if (item.getId() == cachedConfigurationItems.get(i).getId()) {
        ind = i;
        break;
      }
    }
    // Redraws only on a real change. Picking the already selected address does nothing.
    if (ind != -1 && selectedAddressInd != ind) {
      selectedAddressInd = ind;
      showAddress();
    }
  }

  @Override
  public void onAddressInputClicked() {
    if (isViewAttached()) {
      getView().showDropDownAddressDialog(cachedConfigurationItems);
    }
  }

  @Override
  public Service getService() {
    return service;
  }

  @Override
  public void setWhenDate(Date whenDate) {
    newKppRequestModel.setWhenDate(whenDate);
    if (isViewAttached()) {
      getView().showRequestInfo(newKppRequestModel);
    }
  }

  @Override
  public void setFromDate(Date fromDate) {
    newKppRequestModel.setFromDate(fromDate);
    if (isViewAttached()) {
      getView().showRequestInfo(newKppRequestModel);
    }
  }

  @Override
  public void setToDate(Date toDate) {
    newKppRequestModel.setToDate(toDate);
    if (isViewAttached()) {
      getView().showRequestInfo(newKppRequestModel);
    }
  }

  @Override
  public void setMultiUsed(boolean isMultiUse) {
    newKppRequestModel.setMultiUsed(isMultiUse);
    if (isViewAttached()) {
      getView().showRequestInfo(newKppRequestModel);
    }
  }

  @Override
  public void onEditVisitorSelected(Visitor visitor) {
    editedVisitor = visitor;
    if (isViewAttached()) {
      getView().onEditVisitorClickListener(visitor);
    }
  }

  @Override
  public void addVisitor(Visitor visitor) {
    newKppRequestModel.addVisitor(visitor);
    if (isViewAttached()) {
      getView().showRequestInfo(newKppRequestModel);
    }
  }

  @Override
  public void editVisitor(Visitor visitor) {
    // Without a prior onEditVisitorSelected there is nothing to update, so the view is just
    // redrawn.
    if (editedVisitor != null) {
      editedVisitor.copy(visitor);
      editedVisitor = null;
    }
    if (isViewAttached()) {
      getView().showRequestInfo(newKppRequestModel);
    }
  }

  @Override
  public void deleteVisitor(Visitor visitor) {
    // Removes only the first entry that is equal by equals, even if the list holds duplicates.
    Iterator<Visitor> iterator = newKppRequestModel.getVisitors().iterator();
    while (iterator.hasNext()) {
      if (iterator.next().equals(visitor)) {
        iterator.remove();
        break;
      }
    }
    if (isViewAttached()) {
      getView().showRequestInfo(newKppRequestModel);
    }
  }

  @Override
  public void onEditTransportSelected(Transport transport) {
    editedTransport = transport;
    if (isViewAttached()) {
      getView().onEditTransportClickListener(transport);
    }
  }

  @Override
  public void addTransport(Transport newTransport) {
    newKppRequestModel.addTransport(newTransport);
    if (isViewAttached()) {
      getView().showRequestInfo(newKppRequestModel);
    }
  }

  @Override
  public void editTransport(Transport transport) {
    if (editedTransport != null) {
      editedTransport.copy(transport);
      editedTransport = null;
    }
    if (isViewAttached()) {
      getView().showRequestInfo(newKppRequestModel);
    }
  }

  @Override
  public void deleteTransport(Transport transport) {
    // Removes only the first entry that is equal by equals, even if the list holds duplicates.
    Iterator<Transport> iterator = newKppRequestModel.getTransports().iterator();
    while (iterator.hasNext()) {
      if (iterator.next().equals(transport)) {
        iterator.remove();
        break;
      }
    }
    if (isViewAttached()) {
      getView().showRequestInfo(newKppRequestModel);
    }
  }

  /**
   * Returns null when no addresses are loaded. Otherwise it relies on selectedAddressInd being in
   * range, which showAddress keeps.
   */
  @Nullable
  public ConfigurationItem getSelectedItem() {
    if (cachedConfigurationItems == null || cachedConfigurationItems.isEmpty()) {
      return null;
    }

    return cachedConfigurationItems.get(selectedAddressInd);
  }

  /**
   * Hides the loading dialog that loadService opened. It also sends the open event, so that event
   * goes out on each address load.
   */
  private void showRequestInfo() {
    if (isViewAttached()) {
      getView().hideLoadingDialog();
      getView().showRequestInfo(newKppRequestModel);
    }
    sendOpenRequestToGA();
  }

  private void showNewRequestLoading() {
    if (isViewAttached()) {
      getView().showLoadingDialog(App.getContext().getString(R.string.request_sending));
    }
  }

  @Override
  public void setSubject(String subject) {
    newKppRequestModel.setSubject(subject);
  }

  @Override
  public void addDynamicPhoto(final String filePath) {
    // An empty path, or no field chosen beforehand, is ignored.
    if (TextUtils.isEmpty(filePath) || lastClickedDynamicImage == null) {
      return;
    }
    AttachedFile file = new AttachedFile(filePath);
    // The attached file gets a random name generated from its path.
    file.setFileName(StringsHelper.generateRandomFileName(filePath));
    lastClickedDynamicImage.setAttachedPhotoFile(file);
    if (isViewAttached()) {
      getView().updateObjectDynamicField(lastClickedDynamicImage);
    }
  }

  @Override
  public void setNewPhotoPath(String newPhotoPath) {
    this.newPhotoPath = newPhotoPath;
  }

  @Override
  public void setLastClickedDynamicImage(ObjectDynamicField field) {
    this.lastClickedDynamicImage = field;
  }

  @Override
  public void removeDynamicImage(ObjectDynamicField field) {
    field.setAttachedPhotoFile(null);
    if (isViewAttached()) {
      getView().updateObjectDynamicField(field);
    }
  }

  @Override
  public String getNewPhotoPath() {
    return newPhotoPath;
  }

  @Override
  public void createRequest() {
    // A request with no guests is not sent; a message is shown instead.
    if (newKppRequestModel.hasGuests()) {
      showNewRequestLoading();
      sendOrderRequestToGA();
      innerCreateRequest();
    } else {
      if (isViewAttached()) {
        getView().showMessage(App.getContext().getString(R.string.kpp_screen_error_no_guests));
      }
    }
  }

  private void loadService() {
    // A service already held by the controller is reused without a new network load.
    if (service == null) {
      // The id takes priority over the system name. If neither is set, nothing loads and no dialog
      // opens.
      if (serviceId != -1) {
        if (isViewAttached()) {
          getView().showLoadingDialog();
        }
        // On error the dialog is hidden and the message is shown. On success the flow goes to
        // onServiceLoaded.
        serviceModel.getServiceFullInfo(serviceId, this::onServiceLoaded, error -> {
          if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().showMessage(error.getMessage());
          }
        });
      } else if (!TextUtils.isEmpty(systemServiceName)) {
        if (isViewAttached()) {
          getView().showLoadingDialog();
        }
        serviceModel.getSystemServiceInfo(systemServiceName, this::onServiceLoaded, error -> {
          if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().showMessage(error.getMessage());
          }
        });
      }
    } else {
      onServiceLoaded(service);
    }
  }

  /**
   * Order matters: the draft is filled from the service (first load only; a kept draft stays)
   * before addresses load, and the address callback then sets the selected item on it.
   */
  private void onServiceLoaded(Service service) {
    this.service = service;
    if (newKppRequestModel.getService() == null) {
      initRequest(service);
    }
    // Addresses are loaded again on every call, including a restore. This refills the cache for
    // the new view.
    configurationItemInfoModel.loadConfigurationItemsList(
        this::onAddressesLoaded, this::onLoadingError
    );
  }

  /**
   * Fills the draft on the first load only: subject and name come from the service, dynamic fields
   * are built from it and then validated.
   */
  private void initRequest(Service service) {
    newKppRequestModel.setSubject(service.getName());
    newKppRequestModel.setService(service);
    newKppRequestModel.setServiceId(service.getId());
    newKppRequestModel.setServiceName(service.getName());
    newKppRequestModel.setPrice(service.getPrice());
    newKppRequestModel.createDynamicFieldsFromService();
    newKppRequestModel.validateRequestDynamicFields();
  }

  /**
   * Replaces the cache, then showAddress fixes the index and puts the selected item on the draft
   * before the view is redrawn.
   */
  private void onAddressesLoaded(ConfigurationItemsList configurationItems) {
    cachedConfigurationItems.clear();
    for (ConfigurationItem configurationItem : configurationItems.getConfigurationItems()) {
      cachedConfigurationItems.add(configurationItem);
    }
    showAddress();
    if (newKppRequestModel != null) {
      newKppRequestModel.setItem(getSelectedItem());
    }
    showRequestInfo();
  }

  private void showAddress() {
    // If a reload returns fewer items, the index falls back to the first one. For example, index 3
    // with 2 items becomes 0.
    if (selectedAddressInd >= cachedConfigurationItems.size()) {
      selectedAddressInd = 0;
    }

    ConfigurationItem selectedItem = getSelectedItem();
    newKppRequestModel.setItem(selectedItem);
    if (isViewAttached()) {
      // Two or more items get a selector. One or zero items get a plain address, which is null
      // when the list is empty.
      if (cachedConfigurationItems.size() > 1) {
        getView().showAddress(new AddressSelector(selectedItem));
      } else {
        getView().showSingleAddress(selectedItem);
      }
    }
  }

  private void innerCreateRequest() {
    // The flag lets a restored view show the sending dialog again. It is cleared when the request
    // finishes; a success that arrives while detached is kept for the next view.
    newKppRequestModel.setCreationLoading(true);
    // The loading flag is cleared first, so a view attached later does not show the sending
    // dialog.
    requestModel.createRequest(newKppRequestModel, (Request request) -> {
      newKppRequestModel.setCreationLoading(false);
      if (isViewAttached()) {
        getView().hideLoadingDialog();
        getView().closeWithSuccess(request);
      } else {
        createdRequest = request;
      }
    }, error -> {
      newKppRequestModel.setCreationLoading(false);
      if (isViewAttached()) {
        getView().hideLoadingDialog();
        getView().showYesNoDialog(
            String.format(
                Locale.US,
                App.getContext().getString(R.string.repeat_request_creation)
            ),
            App.getContext().getString(R.string.yes),
            App.getContext().getString(R.string.no),
            RequestCodes.CODE_REQUEST_NOT_CREATED
        );
      }
    });
  }

  /**
   * Sends one event for each known source. An empty or unknown source sends nothing. The draft
   * must already hold a service, since its name is the event label.
   */
  private void sendOpenRequestToGA() {
    if (!TextUtils.isEmpty(source)) {
      switch (source) {
        case "SOURCE_MAIN":
          AnalyticsHelper.sendEvent(
              "Главный экран",
              "main_popular: Переход на оформление заявки по популярной услуге",
              newKppRequestModel.getService().getName()
          );
          break;
        case "SOURCE_NEWS":
          AnalyticsHelper.sendEvent(
              "Меню 'Новости'",
              "news_additional: Переход к оформлению заявки по ДУ",
              newKppRequestModel.getService().getName()
          );
          break;
        case "SOURCE_SEARCH":
          AnalyticsHelper.sendEvent(
              "Каталог услуг",
              "service_search: Переход на оформление заявки из поиска услуги",
              newKppRequestModel.getService().getName()
          );
          break;
        case "SOURCE_SERVICES_LIST":
          AnalyticsHelper.sendEvent(
              "Каталог услуг",
              "service_catalog: Переход на оформление заявки из каталога услуг",
              newKppRequestModel.getService().getName()
          );
          break;
      }
    }
  }

  private void sendOrderRequestToGA() {
    // Always sent. The label is chosen by the service price: 0 or less counts as free, more than 0
    // as paid.
    AnalyticsHelper.sendEvent(
        "Каталог услуг",
        newKppRequestModel.getService().getPrice() > 0
            ? "service_is_free: Оформлена заявка на платную услугу"
            : "service_is_free: Оформлена заявка на бесплатную услугу",
        newKppRequestModel.getService().getName()
    );

    // Adds a second event when the source is one of the known values.
    if (!TextUtils.isEmpty(source)) {
      switch (source) {
        case "SOURCE_NEWS":
          AnalyticsHelper.sendEvent(
              "Меню 'Новости'",
              "news_additional: Оформлена заявка по ДУ",
              newKppRequestModel.getService().getName()
          );
          break;
        case "SOURCE_SEARCH":
          AnalyticsHelper.sendEvent(
              "Каталог услуг",
              "service_search: Оформление услуги из поиска",
              newKppRequestModel.getService().getName()
          );
          break;
        case "SOURCE_SERVICES_LIST":
          AnalyticsHelper.sendEvent(
              "Каталог услуг",
              "service_catalog: Оформление услуги из каталога",
              newKppRequestModel.getService().getName()
          );
          break;
        case "SOURCE_MAIN":
          AnalyticsHelper.sendEvent(
              "Главный экран",
              "main_popular: Оформление популярной услуги",
              newKppRequestModel.getService().getName()
          );
          break;
      }
    }
  }
}
