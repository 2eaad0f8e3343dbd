/*
 * Wraps the counter endpoints of the API service behind CounterModelOperations. Each method builds
 * one request through RetrofitManager.getAPIService(), enqueues it so it runs asynchronously, and
 * returns at once without a value. Results come back only through the listeners passed in. On
 * success, the callback hands the parsed body, or a value taken from it, to the method's own
 * listener. On error, it forwards the MVC.ModelError unchanged to the OnErrorListener. The class
 * keeps no state, and nothing here orders the callbacks of separate calls.
 */
package ru.velrefen.mvc.models;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.CounterModelOperations;
import ru.velrefen.repository.models.AddMeterValueResponse;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.CounterData;
import ru.velrefen.repository.models.CountersWithStatistics;
import ru.velrefen.repository.models.EditCounterData;
import ru.velrefen.repository.models.MeterSummaryData;
import ru.velrefen.repository.models.NewCounterData;
import ru.velrefen.repository.models.NewCounterValuesList;
import ru.velrefen.repository.models.PageInfo;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

/**
 * Stateless, so one instance can serve many callers: each request carries its own pair of
 * listeners and nothing is stored between calls.
 */
public class CounterModel implements CounterModelOperations {

    @Override
    public void getAddressesForMeters(MeterSummaryDataListener meterSummaryDataListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        // The listener runs from the enqueued callback, not from this method, so it fires only
        // after getAddressesForMeters has already returned.
        RetrofitManager.getAPIService().getAddressesForMeters().enqueue(new RetrofitCallback<MeterSummaryData>() {
            @Override
            public void onSuccess(Call<MeterSummaryData> call, Response<MeterSummaryData> response) {
                MeterSummaryData data = response.body();
                meterSummaryDataListener.onMeterSummaryDataLoaded(data);
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getMeters(long deviceId, List<String> statuses, MetersListener metersListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        // No filtering is done here; deviceId and the statuses list are sent with the request
        // exactly as given, and the listener gets the whole CountersWithStatistics body.
        RetrofitManager.getAPIService().getMeters(deviceId, statuses).enqueue(new RetrofitCallback<CountersWithStatistics>() {
            @Override
            public void onSuccess(Call<CountersWithStatistics> call, Response<CountersWithStatistics> response) {
                metersListener.onMetersLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getCounterValues(long counterId, int offset, int limit, CounterDataListener counterDataListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        // offset and limit select one page of values. For example, offset 20 with limit 20 asks
        // for items 21 to 40. The caller advances offset by the page size until the listener is
        // told there is no more.
        RetrofitManager.getAPIService().getCounterValues(counterId, offset, limit).enqueue(new RetrofitCallback<PageInfo<CounterData>>() {
            @Override
            public void onSuccess(Call<PageInfo<CounterData>> call, Response<PageInfo<CounterData>> response) {
                // The whole PageInfo is passed along with its hasMore flag as a separate argument,
                // so the listener can decide whether to fetch the next page without unpacking the
                // page itself.
                counterDataListener.onDataLoaded(response.body(), response.body().isHasMore());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void addCounterData(NewCounterValuesList counterValues, SetCounterDataListener setCounterDataListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        // The whole NewCounterValuesList goes out in one request, so every value in it is reported
        // by a single success or error callback.
        RetrofitManager.getAPIService().addCounterValue(counterValues).enqueue(new RetrofitCallback<AddMeterValueResponse>() {
            @Override
            public void onSuccess(Call<AddMeterValueResponse> call, Response<AddMeterValueResponse> response) {
                // Only the message text from AddMeterValueResponse reaches the listener; the rest
                // of the response object is dropped.
                setCounterDataListener.onSetData(response.body().getMessage());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void createCounter(NewCounterData newCounterData, CreateCounterListener createCounterListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().createNewCounter(newCounterData).enqueue(new RetrofitCallback<Counter>() {
            @Override
            public void onSuccess(Call<Counter> call, Response<Counter> response) {
                createCounterListener.onCounterCreated(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * Overload for an EditCounterData body. Java picks between this and the NewCounterData
     * overload by the static type of the second argument. Both report the returned Counter the
     * same way.
     */
    @Override
    public void editCounter(long counterId, EditCounterData editCounterData, UpdateCounterListener updateCounterListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().editCounter(counterId, editCounterData).enqueue(new RetrofitCallback<Counter>() {
            @Override
            public void onSuccess(Call<Counter> call, Response<Counter> response) {
                updateCounterListener.onCounterUpdated(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * Same flow as the EditCounterData overload, but the body sent is a NewCounterData, using the
     * API service's matching editCounter variant.
     */
    @Override
    public void editCounter(long counterId, NewCounterData editCounterData, UpdateCounterListener updateCounterListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().editCounter(counterId, editCounterData).enqueue(new RetrofitCallback<Counter>() {
            @Override
            public void onSuccess(Call<Counter> call, Response<Counter> response) {
                updateCounterListener.onCounterUpdated(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void deleteCounter(long counterId, DeleteCounterListener deleteCounterListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        // The response body is never read; any response routed to onSuccess counts as a deletion,
        // and the listener is called with no arguments.
        RetrofitManager.getAPIService().deleteCounter(counterId).enqueue(new RetrofitCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                deleteCounterListener.onCounterDeleted();
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }
}
