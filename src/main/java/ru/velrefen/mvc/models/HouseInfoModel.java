/*
 * Loads house information from the API: the list of configuration items, and one house's info by
 * id. Both calls are enqueued and answer through listeners. getHouseInfo also marks every non-null
 * document in the result as viewed by the client before passing it on, so the listener receives
 * the already modified objects.
 */
package ru.velrefen.mvc.models;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.HouseInfoModelOperations;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Document;
import ru.velrefen.repository.models.HouseInfo;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class HouseInfoModel implements HouseInfoModelOperations {

    @Override
    public void loadConfigurationItems(ConfigurationItemsListener successListener, MVC.ModelOperations.OnErrorListener errorListener) {
        RetrofitManager.getAPIService().getHouseInfoConfigurationItems().enqueue(new RetrofitCallback<List<ConfigurationItem>>() {
            @Override
            public void onSuccess(Call<List<ConfigurationItem>> call, Response<List<ConfigurationItem>> response) {
                successListener.onConfigurationItemsLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                errorListener.onError(error);
            }
        });
    }

    @Override
    public void getHouseInfo(long id, HouseInfoListener successListener, MVC.ModelOperations.OnErrorListener errorListener) {
        RetrofitManager.getAPIService().getHouseInfo(id).enqueue(new RetrofitCallback<HouseInfo>() {
            @Override
            public void onSuccess(Call<HouseInfo> call, Response<HouseInfo> response) {
                HouseInfo result = response.body();
                // The null checks let an empty body, a missing documents list, or null entries
                // pass through without error. In those cases the result is handed over as is.
                if (result != null && result.getDocuments() != null) {
                    for (Document document : result.getDocuments()) {
                        if (document != null) {
                            // Only the local objects about to reach the listener are changed; no
                            // request is sent here to record the view.
                            document.setViewedByClient(true);
                        }
                    }
                }
                successListener.onHouseInfoLoaded(result);
            }

            @Override
            public void onError(MVC.ModelError error) {
                errorListener.onError(error);
            }
        });
    }
}
