/*
 * Model contract for house information, answered asynchronously. Each call hands its result to its
 * own success listener, or reports a failure to the shared error listener.
 */
package ru.velrefen.mvc.model_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.HouseInfo;

/**
 * The addresses that have house information, and the information of one of them.
 */
public interface HouseInfoModelOperations extends MVC.ModelOperations {
    void loadConfigurationItems(ConfigurationItemsListener successListener, MVC.ModelOperations.OnErrorListener errorListener);

    void getHouseInfo(long id, HouseInfoListener successListener, MVC.ModelOperations.OnErrorListener errorListener);

    interface ConfigurationItemsListener {
        /**
         * The whole list arrives in one call, with no paging.
         */
        void onConfigurationItemsLoaded(List<ConfigurationItem> configurationItems);
    }

    interface HouseInfoListener {
        void onHouseInfoLoaded(HouseInfo houseInfo);
    }
}
