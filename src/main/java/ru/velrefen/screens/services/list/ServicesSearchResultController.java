/*
 * Loads the services tree for one service ID instead of the general catalogue, then shows it
 * through the controller logic it inherits. setServiceId must run before getServices, otherwise
 * the ID is 0.
 */
package ru.velrefen.screens.services.list;

public class ServicesSearchResultController<V extends ServicesViewOperations> extends ServicesController<V> {

    private long serviceId;

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public void getServices() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        // The callbacks may arrive after the view is gone, so they check for an attached view
        // before touching it. The tree is still cached in that case.
        servicesModel.getServiceFullInfo(serviceId, servicesTree -> {
            cachedServicesTree = servicesTree;
            if(isViewAttached()) {
                getView().hideLoading();
                showCurrentService();
            }
        }, t -> {
            if(isViewAttached()) {
                getView().hideLoading();
                getView().showIconMessage(t.getMessage());
            }
        });
    }
}
