/*
 * Implements address autocompletion by calling the router API through Retrofit and forwarding
 * results to the caller's listeners. Each method enqueues one asynchronous request, and
 * RetrofitCallback splits the outcome into onSuccess and onError. Errors reach the caller's
 * OnErrorListener unchanged. The street and city lookups are scoped by App.getRouterContext(), and
 * they turn raw string lists into Street or City objects after dropping empty entries.
 */
package ru.velrefen.mvc.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.AddressAutocompleteModelOperations;
import ru.velrefen.repository.models.AddressesSuggestions;
import ru.velrefen.repository.models.City;
import ru.velrefen.repository.models.Street;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class AddressAutocompleteModel implements AddressAutocompleteModelOperations {

    @Override
    public void getAddresses(String regionKladr, String query, int count, OnAddressesLoadedListener onAddressesLoadedListener, OnErrorListener onErrorListener) {
        // The key is read from the app's string resources on each call and sent as the first
        // argument of the suggestions request.
        String dadataKey = App.getContext().getResources().getString(R.string.fake_dadata_secret_key);
        RetrofitManager.getRouterAPIMethods().getAddressesSuggestions(
                dadataKey,
                query,
                regionKladr,
                count)
                .enqueue(new RetrofitCallback<AddressesSuggestions>() {
                    @Override
                    public void onSuccess(Call<AddressesSuggestions> call, Response<AddressesSuggestions> response) {
                        // Passes the suggestions list straight through, with no filtering, unlike
                        // the street and city lookups below.
                        onAddressesLoadedListener.onAddressesLoaded(response.body().getSuggestions());
                    }

                    @Override
                    public void onError(MVC.ModelError error) {
                        onErrorListener.onError(error);
                    }
                });
    }

    @Override
    public void getStreets(String query, String geoId, OnStreetsLoadedListener onStreetsLoadedListener, OnErrorListener onErrorListener) {
        // A null query becomes an empty string and other queries are trimmed. For example, "
        // Lenina " is sent as "Lenina".
        String searchString = query != null ? query.trim() : "";
        // The region comes from the app's router context, so results follow whatever router the
        // app currently uses.
        String region = App.getRouterContext();
        RetrofitManager.getRouterAPIMethods().getStreetsVariants(searchString, region, geoId).enqueue(new RetrofitCallback<List<String>>() {
            @Override
            public void onSuccess(Call<List<String>> call, Response<List<String>> response) {
                List<Street> streets = new ArrayList<>();
                for (String streetName : response.body()) {
                    // TextUtils.isEmpty is true for both null and "", so a body of ["Main", "",
                    // null] yields one Street.
                    if (!TextUtils.isEmpty(streetName)) {
                        streets.add(new Street(streetName));
                    }
                }
                onStreetsLoadedListener.onStreetsLoaded(streets);
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getCities(String query, OnCitiesLoadedListener onCitiesLoadedListener, OnErrorListener onErrorListener) {
        String region = App.getRouterContext();
        // Unlike getStreets, the query is sent as given, untrimmed and possibly null, and the
        // region is passed before the query.
        RetrofitManager.getRouterAPIMethods().getCitiesVariants(region, query).enqueue(new RetrofitCallback<List<String>>() {
            @Override
            public void onSuccess(Call<List<String>> call, Response<List<String>> response) {
                List<City> cities = new ArrayList<>();
                for (String cityName : response.body()) {
                    // The same filter as for streets applies here: null and empty names are
                    // dropped before each City is built.
                    if (!TextUtils.isEmpty(cityName)) {
                        cities.add(new City(cityName));
                    }
                }
                onCitiesLoadedListener.onCitiesLoaded(cities);
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }
}
