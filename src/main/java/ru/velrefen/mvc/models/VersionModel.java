/*
 * Sends the platform, version and app id to the server's version check and passes the
 * CheckVersionResult from the response to the listener, or passes the ModelError to the error
 * listener.
 */
package ru.velrefen.mvc.models;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.VersionModelOperations;
import ru.velrefen.repository.models.CheckVersionResult;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class VersionModel implements VersionModelOperations {

    @Override
    public void checkVersion(String platform, String version, String appId, final CheckVersionListener checkVersionListener, final MVC.ModelOperations.OnErrorListener onErrorListener) {

        // The call is asynchronous, so checkVersion returns before either listener runs; the
        // result body is passed on without being checked.
        RetrofitManager.getAPIService().checkVersion(platform, version, appId).enqueue(new RetrofitCallback<CheckVersionResult>() {
            @Override
            public void onSuccess(Call<CheckVersionResult> call, Response<CheckVersionResult> response) {
                checkVersionListener.onVersionChecked(response.body());
            }

            @Override
            public void onError(MVC.ModelError e) {
                onErrorListener.onError(e);
            }
        });

    }
    
}
