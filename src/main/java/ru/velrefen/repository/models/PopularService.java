package ru.velrefen.repository.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Cached copy of a popular service, kept in Realm so the dashboard can show popular services
 * without the network. Holds only what is needed to rebuild a Service for display.
 */
public class PopularService extends RealmObject {

    @PrimaryKey
    private long id;
    private String name;
    private float price;
    private Boolean popular;
    private String iconUrl;
    private String color;

    public PopularService() {
    }

    public static PopularService fromService(Service service) {
        PopularService popularService = new PopularService();
        popularService.id = service.getId();
        popularService.name = service.getName();
        popularService.price = service.getPrice();
        popularService.popular = service.getPopular();
        popularService.iconUrl = service.getIconUrl();
        popularService.color = service.getColorStr();
        return popularService;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public Boolean getPopular() {
        return popular;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getColor() {
        return color;
    }
}
