/*
 * Model contract for text search among the services of one house. Matches arrive as Service
 * objects through the listener, and failures arrive through the error listener.
 */
package ru.velrefen.mvc.model_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Service;

/**
 * Service search within one house.
 */
public interface ServicesSearchModelOperations extends MVC.ModelOperations {
    void search(long houseId, String query, SearchResultListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);

    interface SearchResultListener {
        void onSearchResult(List<Service> services);
    }
}
