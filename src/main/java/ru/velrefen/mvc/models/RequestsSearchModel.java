/*
 * Runs a free-text request search and turns each returned Request into a SearchResult that carries
 * the request, its id and its subject.
 */
package ru.velrefen.mvc.models;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.SearchModelOperations;
import ru.velrefen.repository.models.PageInfo;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.SearchResult;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class RequestsSearchModel implements SearchModelOperations {
    @Override
    public void search(String query, final SearchResultListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        // The query goes to searchRequests unchanged. Only the results list of the returned page
        // is used; its hasMore flag is dropped.
        RetrofitManager.getAPIService().searchRequests(query).enqueue(new RetrofitCallback<PageInfo<Request>>() {
            @Override
            public void onSuccess(Call<PageInfo<Request>> call, Response<PageInfo<Request>> response) {
                // Results keep the server's order. An empty page still reaches OnSearchResult, as
                // an empty list.
                List<SearchResult> searchResults = new ArrayList<>();
                for (Request request : response.body().getResults()) {
                    searchResults.add(new SearchResult(request, request.getId(), request.getSubject()));
                }
                listener.OnSearchResult(searchResults);
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }
}
