/*
 * Runs an advert search on the server for the given query and turns each returned advert into a
 * SearchResult. Each result carries the advert itself, its id and its title, in the order the
 * server sent them. Failures pass unchanged to the error listener.
 */
package ru.velrefen.mvc.models;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.SearchModelOperations;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.repository.models.SearchResult;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class AdvertsSearchModel implements SearchModelOperations {

    @Override
    public void search(String query, final SearchResultListener searchResultListener, final OnErrorListener onErrorListener) {
        RetrofitManager
                .getAPIService()
                .searchAdverts(query)
                .enqueue(new RetrofitCallback<List<Advert>>() {
                    @Override
                    public void onSuccess(Call<List<Advert>> call, Response<List<Advert>> response) {
                        List<SearchResult> results = new ArrayList<>();
                        // Expects a non-null list; an empty list gives the listener an empty
                        // result list rather than an error.
                        List<Advert> adverts = response.body();
                        for (Advert advert : adverts) {
                            // Both the id and the title are copied out of the same advert, so the
                            // result can be shown without reading the advert again.
                            results.add(new SearchResult(advert, advert.getId(), advert.getTitle()));
                        }

                        searchResultListener.OnSearchResult(results);
                    }

                    @Override
                    public void onError(MVC.ModelError modelError) {
                        onErrorListener.onError(modelError);
                    }
                });
    }
}
