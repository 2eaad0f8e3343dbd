/*
 * Backs the search screen: it loads the user's addresses, keeps track of the selected one and runs
 * service searches for it, reporting to the attached view. Attaching a view resets the selection
 * to the first address and reloads the list. When the list arrives, hideLoading is sent and, if
 * there is more than one address, the selected address is shown. Each search records its start
 * time, and a successful response is delivered only if it belongs to the latest request.
 * Asynchronous callbacks check isViewAttached before touching the view.
 */
package ru.velrefen.screens.services.search;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controller_operations.ServicesSearchControllerOperations;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.ConfigurationItemInfoModelOperations;
import ru.velrefen.mvc.models.ConfigurationItemInfoModel;
import ru.velrefen.mvc.models.ServicesSearchModel;
import ru.velrefen.mvc.view_operations.ServicesSearchViewOperations;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ConfigurationItemsList;

public class ServicesSearchController<V extends ServicesSearchViewOperations>
    extends MainController<V>
    implements
    ServicesSearchControllerOperations<V> {

  /**
   * Empty until the first load finishes; each load replaces it entirely.
   */
  private List<ConfigurationItem> cachedConfigurationItems;
  /**
   * Index into cachedConfigurationItems. It may exceed the list's size, in which case
   * getSelectedItem returns null.
   */
  private int selectedAddressInd = 0;
  /**
   * Start time in milliseconds of the most recent search, used to discard successful results from
   * earlier requests.
   */
  private long lastRequestStartTime = 0;

  private ServicesSearchModel searchModel;

  private final ConfigurationItemInfoModelOperations configurationItemInfoModel
      = new ConfigurationItemInfoModel();

  /**
   * Package-private, so ServiceSearchFragment in the same package can create it.
   */
  ServicesSearchController() {
    cachedConfigurationItems = new ArrayList<>();
    searchModel = new ServicesSearchModel();
  }

  @Override
  public void onTakeView(V view, boolean viewContinue) {
    super.onTakeView(view, viewContinue);
    selectedAddressInd = 0;
    loadAddresses();
  }

  @Override
  public void search(String query) {
    // The query must be non-null, and the fragment passes only text of at least three characters.
    AnalyticsHelper.sendEvent("Каталог услуг", "service_search: Отправлен поисковый запрос", query.toLowerCase());

    ConfigurationItem selectedItem = getSelectedItem();
    // With no address loaded, nothing is requested and no loading indicator is shown.
    if (selectedItem != null) {
      getView().showLoading();
      final long currentStartTime = (new Date()).getTime();
      lastRequestStartTime = currentStartTime;
      searchModel.search(
          selectedItem.getId(),
          query,
          (items) -> {
            // Example: request A starts at 1000 and request B at 1300. A's reply then finds
            // lastRequestStartTime at 1300, so it is dropped and only B's results are shown.
            if (isViewAttached() && currentStartTime == lastRequestStartTime) {
              getView().hideLoading();
              getView().showResults(items);
            }
          },
          (error) -> {
            // Errors hide the indicator without the start-time check.
            if (isViewAttached()) {
              getView().hideLoading();
            }
          });
    }
  }

  private void loadAddresses() {
    configurationItemInfoModel.loadConfigurationItemsList(
        this::onAddressesLoaded,
        this::onLoadingError);
  }

  @Override
  public ConfigurationItem getSelectedItem() {
    // For example, an empty list with index 0 gives null.
    if (cachedConfigurationItems.size() > selectedAddressInd) {
        return cachedConfigurationItems.get(selectedAddressInd);
    }
    return null;
  }

  @Override
  public void setSelectedAddress(ConfigurationItem item) {
    // -1 means no cached address has the given id.
    int newSelectedInd = -1;
    for (int i = 0; i < cachedConfigurationItems.size(); i++) {
      ConfigurationItem configItem = cachedConfigurationItems.get(i);
      if (item.getId() == configItem.getId()) {
        newSelectedInd = i;
        break;
      }
    }
    // An unknown id, or the address that is already selected, changes nothing. A new index shows
    // the address again, which makes the view rerun its search.
    if (newSelectedInd != -1 && selectedAddressInd != newSelectedInd) {
      selectedAddressInd = newSelectedInd;
      showAddresses();
    }
  }

  @Override
  public void onAddressInputClicked() {
    if (isViewAttached()) {
      getView().showDropDownAddressDialog(cachedConfigurationItems);
    }
  }

  // ************************************************************************
  //                             PRIVATE
  // ************************************************************************

  private void onAddressesLoaded(ConfigurationItemsList result) {
    // The selection index is not reset here, so it keeps whatever value it had before the reload.
    this.cachedConfigurationItems = result.getConfigurationItems();
    if (isViewAttached()) {
      getView().hideLoading();
    }
    showAddresses();
  }

  private void showAddresses() {
    // With one address, or none, no address row is sent to the view.
    if (cachedConfigurationItems.size() > 1 && isViewAttached()) {
      getView().showAddress(getSelectedItem());
    }
  }

}
