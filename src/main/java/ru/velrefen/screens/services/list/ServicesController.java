/*
 * Controller for the services catalog: on each attach it clears the selected root category and
 * address index, loads the address list, then loads the service tree for the selected address.
 * Focused address and service ids, when set, pick the matching address and root child once and are
 * then reset to -1. Otherwise the first root child is selected. Picking another address reloads
 * the tree. Top-level plain services are also gathered under a synthetic id -1 category before the
 * children are sorted and shown.
 */
package ru.velrefen.screens.services.list;

import androidx.annotation.Nullable;

import io.realm.RealmList;

import java.util.Collections;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.ConfigurationItemInfoModelOperations;
import ru.velrefen.mvc.model_operations.ServiceModelOperations;
import ru.velrefen.mvc.models.ConfigurationItemInfoModel;
import ru.velrefen.mvc.models.ServiceModel;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ConfigurationItemsList;
import ru.velrefen.repository.models.Service;

public class ServicesController<V extends ServicesViewOperations> extends MainController<V> implements ServicesControllerOperations<V> {

    private List<ConfigurationItem> cachedConfigurationItems;
    /**
     * Tree for the selected address, replaced on each successful getServices.
     */
    Service cachedServicesTree;
    final ServiceModelOperations servicesModel;
    private final ConfigurationItemInfoModelOperations configurationItemInfoModel;
    /**
     * The root category chosen with setSelectedRootCategory; null means none is chosen.
     */
    private Service currentRootService;
    /**
     * Index into cachedConfigurationItems; showAddresses resets it to 0 when out of range.
     */
    private int selectedAddressInd = 0;
    private long focusedAddressId = -1;
    private long focusedServiceId = -1;

    ServicesController() {
        this.servicesModel = new ServiceModel();
        configurationItemInfoModel = new ConfigurationItemInfoModel();
    }

    @Override
    public void onTakeView(V view, boolean fresh) {
        super.onTakeView(view, fresh);

        // Focused ids are not reset here, so a focus set before attaching is still applied after
        // the reload.
        currentRootService = null;
        selectedAddressInd = 0;
        refreshData();
    }

    @Override
    public void refreshData() {
        loadAddresses();
    }

    @Override
    public void setFocusedAddressId(long focusedAddressId) {
        this.focusedAddressId = focusedAddressId;
    }

    @Override
    public void setFocusedServiceId(long focusedServiceId) {
        this.focusedServiceId = focusedServiceId;
    }

    @Override
    public void getServices() {
        // The loading indicator and the request both depend on an address being selected; with no
        // addresses nothing is requested.
        if (isViewAttached() && getSelectedItem() != null) {
            getView().showLoading();
        }
        
        ConfigurationItem selectedItem = getSelectedItem();
        if (selectedItem != null) {
            servicesModel.getServices(selectedItem.getId(),
                    serviceTree -> {
                        cachedServicesTree = serviceTree;

                        if (isViewAttached()) {
                            getView().hideLoading();
                        }

                        if (focusedServiceId > -1) {
                            List<Service> children = cachedServicesTree.getChildren();
                            if (children != null) {
                                for (Service service : children) {
                                    if (focusedServiceId == service.getId()) {
                                        focusedServiceId = -1;
                                        // currentRootService was cleared before this reload, so
                                        // the toggle selects the matched child.
                                        setSelectedRootCategory(service);
                                        break;
                                    }
                                }
                            }
                        } else {
                            List<Service> children = cachedServicesTree.getChildren();
                            if (children != null && !children.isEmpty()) {
                                setSelectedRootCategory(children.get(0));
                            } else {
                                showCurrentService();
                            }
                        }
                    },
                    throwable -> {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showIconMessage(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Plain services stay in the list; the synthetic category only holds them in addition.
     * Example: [A (category), s1, s2] becomes [A, s1, s2, other] before sorting. Sorting works in
     * place on the cached tree's list.
     */
    @Override
    public void showCurrentService() {
        List<Service> children = cachedServicesTree.getChildren();
        if (children != null) {
            RealmList<Service> otherServices = new RealmList<>();
            //формирование дополнительной категории "Другие услуги", если необходимо
            for (Service service : children) {
                // Stopping at an existing id -1 means repeat calls, such as each
                // setSelectedRootCategory, add no second synthetic category.
                if (service.getId() == -1) { //значит категория "Другие услуг" уже присутствует в дереве, ничего не делаем
                    otherServices.clear();
                    break;
                }
                if (!service.isCategory()) {
                    otherServices.add(service);
                }
            }
            if (!otherServices.isEmpty()) {
                Service otherServicesCategory = new Service();
                otherServicesCategory.setId(-1);
                otherServicesCategory.setCategory(true);
                otherServicesCategory.setName(App.getContext().getString(R.string.other_services));
                otherServicesCategory.setChildren(otherServices);
                children.add(otherServicesCategory);
            }
            //конец формирования категории "Другие услуги"

            Collections.sort(children, new Service.ServiceComparator());
            if (isViewAttached()) {
                getView().showServices(currentRootService, children);
            }
        }
    }

    @Override
    public void onAddressInputClicked() {
        if (isViewAttached()) {
            getView().showDropDownAddressDialog(cachedConfigurationItems);
        }
    }

    @Override
    public void onServiceClicked(Service service) {
        AnalyticsHelper.sendEvent("Каталог услуг",
                "service_catalog: Переход к карточке услуги из каталога",
                service.getName());
        
        ConfigurationItem selectedItem = getSelectedItem();

        if (selectedItem != null && isViewAttached()) {
            getView().showServiceInfo(service, selectedItem);
        }
    }

    /**
     * Example: address ids [10, 20, 30] with index 0 and address 30 selects index 2, shows it,
     * clears the root category and reloads. An unknown id or the current address changes nothing.
     */
    @Override
    public void setSelectedAddress(ConfigurationItem address) {
        int newAddressInd = -1;
        for (int i = 0; i < cachedConfigurationItems.size(); i++) {
            if (address.getId() == cachedConfigurationItems.get(i).getId()) {
                newAddressInd = i;
                break;
            }
        }

        if (newAddressInd != -1 && selectedAddressInd != newAddressInd) {
            selectedAddressInd = newAddressInd;
            showAddresses();

            currentRootService = null;
            getServices();
        }
    }

    @Override
    public void setSelectedRootCategory(Service service) {
        // Compares by reference, so choosing the current root instance again deselects it.
        if (currentRootService == service) {
            currentRootService = null;
        } else {
            currentRootService = service;
        }
        showCurrentService();
    }

    @Override
    public void categorySelected(Service service) {
        ConfigurationItem selectedItem = getSelectedItem();

        if (selectedItem != null && isViewAttached()) {
            getView().openCategoryScreen(service, selectedItem);
        }
    }

    @Nullable
    private ConfigurationItem getSelectedItem() {
        if (cachedConfigurationItems != null && !cachedConfigurationItems.isEmpty()) {
            return cachedConfigurationItems.get(selectedAddressInd);
        }
        return null;
    }

    private void showAddresses() {
        // Example: index 3 with a reloaded list of two addresses falls back to 0.
        if (selectedAddressInd >= cachedConfigurationItems.size()) {
            selectedAddressInd = 0;
        }
        // The address is shown only when there is a choice between several.
        if (cachedConfigurationItems.size() > 1) {
            if (isViewAttached()) {
                getView().showAddress(getSelectedItem());
            }
        }
    }

    private void loadAddresses() {
        configurationItemInfoModel.loadConfigurationItemsList(configurationItemsList -> onAddressesLoaded(configurationItemsList), this::onLoadingError);
    }

    private void onAddressesLoaded(ConfigurationItemsList configurationItemsList) {
        cachedConfigurationItems = configurationItemsList.getConfigurationItems();

        if (isViewAttached()) {
            getView().hideLoading();
        }

        if (focusedAddressId > -1) {
            for (int i = 0; i < cachedConfigurationItems.size(); i++) {
                if (focusedAddressId == cachedConfigurationItems.get(i).getId()) {
                    selectedAddressInd = i;
                    focusedAddressId = -1;
                    break;
                }
            }
        }

        // The index is clamped in showAddresses before getServices reads the selected item.
        showAddresses();
        getServices();
    }
}
