/*
 * Searches the services of one house by free text and passes the returned Service list straight to
 * the listener.
 */
package ru.velrefen.mvc.models;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.ServicesSearchModelOperations;
import ru.velrefen.repository.models.Service;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class ServicesSearchModel implements ServicesSearchModelOperations {
    @Override
    public void search(long houseId,
                       String query,
                       final SearchResultListener listener,
                       final MVC.ModelOperations.OnErrorListener onErrorListener) {
        // houseId and query are both forwarded to searchServices. The result is not wrapped in
        // SearchResult objects, unlike the request search.
        RetrofitManager.getAPIService().searchServices(houseId, query).enqueue(new RetrofitCallback<List<Service>>() {
            @Override
            public void onSuccess(Call<List<Service>> call, Response<List<Service>> response) {
                listener.onSearchResult(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }
}
