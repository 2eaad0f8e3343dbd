/*
 * Model contract for address lookup: cities by key, streets by search type and key, and full
 * address suggestions. Each result comes through its own listener type, and failures go to
 * OnErrorListener from MVC.ModelOperations.
 */
package ru.velrefen.mvc.model_operations;

import androidx.annotation.Nullable;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AddressSuggestion;
import ru.velrefen.repository.models.City;
import ru.velrefen.repository.models.Street;

public interface AddressAutocompleteModelOperations extends MVC.ModelOperations {
    void getCities(String key, OnCitiesLoadedListener listener, OnErrorListener error);

    void getStreets(String searchType, String key, OnStreetsLoadedListener listener, OnErrorListener error);

    void getAddresses(String key, String search, int searchLength, OnAddressesLoadedListener listener, OnErrorListener error);

    interface OnCitiesLoadedListener {
        void onCitiesLoaded(List<City> cities);
    }

    interface OnStreetsLoadedListener {
        void onStreetsLoaded(List<Street> streets);
    }

    interface OnAddressesLoadedListener {
        /**
         * The suggestion list may be null, so a listener must check it before iterating.
         */
        void onAddressesLoaded(@Nullable List<AddressSuggestion> suggestions);
    }
}
