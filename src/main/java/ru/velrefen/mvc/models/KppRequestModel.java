/*
 * Creates Kpp requests and reads or deletes cached visitors and transports through the API.
 * Creating a request has two stages when the NewKppRequestModel carries photos. First,
 * FilesHelper.uploadFiles is called with the field name fieldsFiles, and its callback supplies the
 * List<MultipartBody.Part> that createKppRequest then sends. With no photos, the request goes out
 * at once with null parts. The cached-list methods share two callback factories, so fetching and
 * deleting an entry both report a list through the same listener type.
 */
package ru.velrefen.mvc.models;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.helpers.FilesHelper;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.KppRequestModelOperations;
import ru.velrefen.repository.models.CachedTransport;
import ru.velrefen.repository.models.CachedVisitor;
import ru.velrefen.repository.models.NewKppRequestModel;
import ru.velrefen.repository.models.NewKppRequestServerModel;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.repository.models.TransportServerModel;
import ru.velrefen.repository.models.Visitor;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class KppRequestModel implements KppRequestModelOperations {

    @Override
    public void createRequest(NewKppRequestModel uploadRequestModel, CreateRequestListener createRequestListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        // The raw List from getPhotosToUpload is passed straight to FilesHelper.uploadFiles, with
        // no element type checked here.
        List requestFiles = uploadRequestModel.getPhotosToUpload();
        if (requestFiles != null && !requestFiles.isEmpty()) {
            // The private createRequest runs only from this callback, once the parts exist.
            // onErrorListener is also passed to FilesHelper, so errors from the upload step reach
            // the same listener as request errors.
            FilesHelper.uploadFiles(requestFiles, "fieldsFiles", files -> {
                createRequest(files, uploadRequestModel, createRequestListener, onErrorListener);
            }, onErrorListener);
        } else {
            // A null or empty photo list sends null as the parts argument, not an empty list.
            createRequest(null, uploadRequestModel, createRequestListener, onErrorListener);
        }
    }

    /**
     * Sends the prepared multipart parts, or null, together with a NewKppRequestServerModel built
     * from the client-side model, and hands the created Request to the listener.
     */
    private void createRequest(List<MultipartBody.Part> photoIds, NewKppRequestModel uploadRequestModel, CreateRequestListener createRequestListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        final NewKppRequestServerModel requestServerModel = new NewKppRequestServerModel(uploadRequestModel);
        RetrofitManager.getAPIService().createKppRequest(photoIds, requestServerModel).enqueue(new RetrofitCallback<Request>() {
            @Override
            public void onSuccess(Call<Request> call, Response<Request> response) {
                createRequestListener.onCreated(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getTransportInfo(String regNumber, TransportInfoListener transportInfoListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().getTransportInfo(regNumber).enqueue(new RetrofitCallback<TransportServerModel>() {
            @Override
            public void onSuccess(Call<TransportServerModel> call, Response<TransportServerModel> response) {
                TransportServerModel transportServerModel = response.body();
                // The server model is wrapped in a client-side Transport, so listeners never
                // receive a TransportServerModel.
                transportInfoListener.onLoaded(new Transport(transportServerModel));
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getCachedVisitors(CachedVisitorsListener successListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().getCachedVisitors().enqueue(visitorsCallback(successListener, onErrorListener));
    }

    @Override
    public void getCachedTransports(CachedTransportsListener successListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().getCachedTransports().enqueue(transportsCallback(successListener, onErrorListener));
    }

    @Override
    public void deleteCachedVisitor(Visitor visitor, CachedVisitorsListener successListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        // The whole Visitor object is sent as the delete argument, not an id. The reply is handled
        // by the same callback as getCachedVisitors.
        RetrofitManager.getAPIService().deleteCachedVisitor(visitor).enqueue(visitorsCallback(successListener, onErrorListener));
    }

    @Override
    public void deleteCachedTransport(Transport transport, CachedTransportsListener successListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        // The whole Transport object is sent, and the reply is handled by the same callback as
        // getCachedTransports.
        RetrofitManager.getAPIService().deleteCachedTransport(transport).enqueue(transportsCallback(successListener, onErrorListener));
    }

    /**
     * Shared by getCachedVisitors and deleteCachedVisitor. Both endpoints answer with a
     * List<CachedVisitor>, which is passed to the listener unchanged.
     */
    private static RetrofitCallback<List<CachedVisitor>> visitorsCallback(CachedVisitorsListener successListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        return new RetrofitCallback<List<CachedVisitor>>() {
            @Override
            public void onSuccess(Call<List<CachedVisitor>> call, Response<List<CachedVisitor>> response) {
                successListener.onLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        };
    }

    /**
     * Shared by getCachedTransports and deleteCachedTransport. Both endpoints answer with a
     * List<CachedTransport>, which is passed to the listener unchanged.
     */
    private static RetrofitCallback<List<CachedTransport>> transportsCallback(CachedTransportsListener successListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        return new RetrofitCallback<List<CachedTransport>>() {
            @Override
            public void onSuccess(Call<List<CachedTransport>> call, Response<List<CachedTransport>> response) {
                successListener.onLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        };
    }
}
