/*
 * Declares what the activity can ask of its controller: setting the counter, dates and email flag
 * before attaching, turning page data into display rows, and handling value edits, sending,
 * refresh and deletion. Paging calls come from PaginationControllerOperations.
 */
package ru.velrefen.screens.counters.values;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.controller_operations.PaginationControllerOperations;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.CounterData;
import ru.velrefen.repository.models.MeterIndicationDates;

interface CounterValuesControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V>, PaginationControllerOperations<V> {
    Counter getCounter();

    void setCounter(Counter counter, boolean justCreatedCounter);

    void setMeterIndicationDates(MeterIndicationDates meterIndicationDates);

    /**
     * Returns the display rows for one page; the rows depend on whether the current page is the
     * first.
     */
    List<Object> getItems(List<CounterData> data);

    void refreshData();

    void onValueChanged(Counter counter, int position, String value);

    void setInEditMode(Counter counter);

    void sendValue(boolean force);

    void deleteCounter(Counter counter);

    void setAbleSendMetersEmail(boolean isAbleSendMetersEmail);

    boolean isAbleSendMetersEmail();
}
