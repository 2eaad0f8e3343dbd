/*
 * Pairs one Service with a selected flag. Both are final and set at construction, so changing the
 * selection means building a new instance.
 */
package ru.velrefen.adapters.adapter_items;

import ru.velrefen.repository.models.Service;

public class ServicesRootSelected {

    private final Service service;
    private final boolean selected;

    public ServicesRootSelected(Service service, boolean selected) {
        this.service = service;
        this.selected = selected;
    }

    public Service getService() {
        return service;
    }

    public boolean isSelected() {
        return selected;
    }
}
