/*
 * Controller for the category screen: when a view attaches it loads a one-level service tree for
 * the stored category id and address, builds a flat list from it and answers the view's clicks.
 * The activity must call setServiceId, setFocusedServiceId and setConfigurationItem before
 * onTakeView, which reads them to start loading. After loading, showService may add a synthetic
 * category with id -1 to the cached tree, then flattens categories and their children for
 * showData. webViewInited scrolls to the focused service and resets its id to -1.
 */
package ru.velrefen.screens.services.list;

import android.text.TextUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.ServicesOffer;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.ServiceModelOperations;
import ru.velrefen.mvc.models.ServiceModel;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Service;

public class CategoryController<V extends CategoryViewOperations> extends MainController<V> implements CategoryControllerOperations<V> {

    /**
     * Delay passed to the view's scrollToService after the focused service is found.
     */
    private static final int SCROLL_DELAY_MS = 100;

    private Service cachedServicesTree;
    private long serviceId;
    private long focusedServiceId;
    private final ServiceModelOperations servicesModel = new ServiceModel();
    private ConfigurationItem cachedConfigurationItem;

    CategoryController() {
    }

    @Override
    public void onTakeView(V view, boolean fresh) {
        super.onTakeView(view, fresh);
        // Loading starts on every attach with a non-negative id and an address, whatever fresh is;
        // the intent default of -1 skips it.
        if (serviceId >= 0 && cachedConfigurationItem != null) {
            if (isViewAttached()) {
                getView().showLoadingDialog();
            }
            servicesModel.getServices(cachedConfigurationItem.getId(), serviceId,
                    this::onOneServicesLoaded,
                    this::onLoadingError);
        }
    }

    @Override
    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public void setFocusedServiceId(long focusedServiceId) {
        this.focusedServiceId = focusedServiceId;
    }

    @Override
    public void setConfigurationItem(ConfigurationItem configurationItem) {
        cachedConfigurationItem = configurationItem;
    }

    @Override
    public void catalogClicked() {
        if (isViewAttached()) {
            getView().showCategories(getThirdLevelCategories());
        }
    }

    @Override
    public void serviceClicked(Service service) {
        if (isViewAttached()) {
            getView().showServiceInfo(service, cachedConfigurationItem);
        }
    }

    /**
     * Called by the activity once the description is laid out. On a match the method returns even
     * if no view is attached; in that case focusedServiceId keeps its value for a later call.
     */
    @Override
    public void webViewInited(List<Object> items) {
        //прокрутка к нужной услуге
        if (focusedServiceId > -1) {
            for (Object item : items) {
                if (item instanceof Service) {
                    Service service = (Service) item;
                    if (service.getId() == focusedServiceId) {
                        if (isViewAttached()) {
                            getView().scrollToService(service, SCROLL_DELAY_MS);
                            focusedServiceId = -1;
                        }
                        return;
                    }
                }
            }
        }
    }

    private void onOneServicesLoaded(Service oneLevelTree) {
        // The tree is cached even when no view is attached; the list is built only if a view is
        // present and the tree has children.
        cachedServicesTree = oneLevelTree;

        if (isViewAttached()) {
            getView().hideLoadingDialog();
            if (cachedServicesTree.getChildren() != null) {
                showService();
            }
        }
    }

    /**
     * Example: children A and B are categories and s1, s2 are plain services. otherServices is
     * [s1, s2], which is not the whole child list, so the synthetic category holding s1 and s2 is
     * appended. Only categories are listed, each followed by its children, so s1 and s2 appear
     * under it. When every child is a plain service, nothing is added and each child is listed
     * directly.
     */
    private void showService() {
        List<Object> currentServiceItems = new ArrayList<>();
        RealmList<Service> otherServices = new RealmList<>();
        boolean hasSubCategories = false;
        boolean hasDeepLevels = true;

        //формирование дополнительной категории "Другие услуги", если необходимо
        for (Service service : cachedServicesTree.getChildren()) {
            // Stopping at an existing id -1 keeps a second synthetic category from being added if
            // the same tree is processed again.
            if (service.getId() == -1) { //значит категория "Другие услуг" уже присутствует в дереве, ничего не делаем
                otherServices.clear();
                break;
            }
            if (!service.isCategory()) {
                otherServices.add(service);
            } else {
                hasSubCategories = true;
            }
        }

        if (otherServices.size() == cachedServicesTree.getChildren().size()) {
            hasDeepLevels = false;
        }

        if (!otherServices.isEmpty() && hasDeepLevels) {
            Service otherServicesCategory = new Service();
            otherServicesCategory.setId(-1);
            otherServicesCategory.setCategory(true);
            otherServicesCategory.setName(App.getContext().getString(R.string.other_services));
            otherServicesCategory.setLeavesCount(otherServices.size());
            otherServicesCategory.setChildren(otherServices);
            cachedServicesTree.getChildren().add(otherServicesCategory);
        }
        //конец формирования категории "Другие услуги"

        for (Service service : cachedServicesTree.getChildren()) {
            if (!hasDeepLevels || service.isCategory()) {
                currentServiceItems.add(service);
                if (service.getChildren() != null) {
                    currentServiceItems.addAll(service.getChildren());
                }
            }
        }

        if (!TextUtils.isEmpty(cachedServicesTree.getContractOffer())) {
            // The contract offer, if present, is always the last list item.
            currentServiceItems.add(new ServicesOffer(cachedServicesTree.getContractOffer()));
        }

        if (isViewAttached()) {
            getView().showService(cachedServicesTree);
            getView().showData(currentServiceItems);

            // The catalog menu is offered only when there are real subcategories to jump to.
            if (hasSubCategories && hasDeepLevels) {
                getView().setShowCategoriesMenu();
            }
        }
    }

    /**
     * Returns the categories among the tree's children, including a synthetic id -1 category if
     * one was added.
     */
    private List<Service> getThirdLevelCategories() {
        List<Service> thirdLevel = new ArrayList<>();
        for (Service service : cachedServicesTree.getChildren()) {
            if (service.isCategory()) {
                thirdLevel.add(service);
            }
        }
        return thirdLevel;
    }
}
