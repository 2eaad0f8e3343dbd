/*
 * Model contract for meters: the addresses that have meters, the meters of one item, paged
 * readings, sending readings, and creating, editing or deleting a meter. Unlike the other model
 * interfaces here, it does not extend MVC.ModelOperations, so its error listener type is written
 * out in full.
 */
package ru.velrefen.mvc.model_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.CounterData;
import ru.velrefen.repository.models.CountersWithStatistics;
import ru.velrefen.repository.models.EditCounterData;
import ru.velrefen.repository.models.MeterSummaryData;
import ru.velrefen.repository.models.NewCounterData;
import ru.velrefen.repository.models.NewCounterValuesList;
import ru.velrefen.repository.models.PageInfo;

public interface CounterModelOperations {
    void getAddressesForMeters(MeterSummaryDataListener listener, MVC.ModelOperations.OnErrorListener errorListener);

    void getMeters(long configurationItemId, List<String> cityNames, MetersListener successListener,
                   MVC.ModelOperations.OnErrorListener errorListener);

    /**
     * page and limit select a slice of the readings; the listener's hasNext tells whether another
     * page follows.
     */
    void getCounterValues(long counterId, int page, int limit, CounterDataListener successListener,
                          MVC.ModelOperations.OnErrorListener errorListener);

    void addCounterData(NewCounterValuesList newCounterDataList, SetCounterDataListener successListener,
                        MVC.ModelOperations.OnErrorListener errorListener);

    void createCounter(NewCounterData newCounterData, CreateCounterListener successListener,
                       MVC.ModelOperations.OnErrorListener errorListener);

    /**
     * editCounter is overloaded on NewCounterData and EditCounterData. A bare null argument is
     * ambiguous between the two overloads and needs a cast.
     */
    void editCounter(long counterId, NewCounterData newCounter, UpdateCounterListener successListener,
                     MVC.ModelOperations.OnErrorListener errorListener);

    void editCounter(long counterId, EditCounterData editCounter, UpdateCounterListener successListener,
                     MVC.ModelOperations.OnErrorListener errorListener);

    void deleteCounter(long counterId, DeleteCounterListener successListener,
                       MVC.ModelOperations.OnErrorListener errorListener);

    interface MeterSummaryDataListener {
        void onMeterSummaryDataLoaded(MeterSummaryData meterSummaryData);
    }

    interface MetersListener {
        /**
         * Meters come wrapped together with their statistics, not as a plain list.
         */
        void onMetersLoaded(CountersWithStatistics countersWithStatistics);
    }

    interface CounterDataListener {
        void onDataLoaded(PageInfo<CounterData> data, boolean hasNext);
    }

    interface SetCounterDataListener {
        /**
         * Success hands back a String rather than the saved readings, so callers reload readings
         * to show them.
         */
        void onSetData(String newCounterData);
    }

    interface CreateCounterListener {
        void onCounterCreated(Counter newCounter);
    }

    interface UpdateCounterListener {
        void onCounterUpdated(Counter counter);
    }

    interface DeleteCounterListener {
        void onCounterDeleted();
    }
}
