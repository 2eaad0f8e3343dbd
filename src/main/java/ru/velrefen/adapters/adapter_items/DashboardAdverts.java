package ru.velrefen.adapters.adapter_items;

import java.util.List;

import ru.velrefen.repository.models.Advert;

/**
 * Dashboard news banner row; it keeps the adverts shown in the slider.
 */
public class DashboardAdverts {

    private List<Advert> adverts;

    public DashboardAdverts(List<Advert> adverts) {
        this.adverts = adverts;
    }

    public List<Advert> getAdverts() {
        return adverts;
    }
}
