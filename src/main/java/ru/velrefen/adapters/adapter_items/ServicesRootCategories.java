/*
 * Pairs a list of services with the current Service. Both references are final and set once in the
 * constructor; the list is not copied, so it is the caller's own list.
 */
package ru.velrefen.adapters.adapter_items;

import java.util.List;

import ru.velrefen.repository.models.Service;

public class ServicesRootCategories {

    private final List<Service> services;
    private final Service currentService;

    public ServicesRootCategories(List<Service> services, Service currentService) {
        this.services = services;
        this.currentService = currentService;
    }

    public List<Service> getServices() {
        return services;
    }

    public Service getCurrentService() {
        return currentService;
    }
}
