package ru.velrefen.mvc.controller_operations;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Counter;

/**
 * Controller of the new counter form: collects the fields, then creates the counter.
 */
public interface NewCounterControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    Counter getCounter();

    void setName(String name);

    void setNumber(String number);

    void setType(Counter.CounterType type);

    void setTariffCount(int tariffCount);

    void setCapacity(String capacity);

    void setUnit(String unit);

    void setConfigurationItemId(long id);

    void setValue(int tariffNum, String value);

    /**
     * isZeroConfirm: the user has confirmed sending zero values.
     */
    void sendCounterData(boolean isZeroConfirm);

}
