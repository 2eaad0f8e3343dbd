package ru.velrefen.mvc.view_operations;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Counter;

/**
 * The new counter form.
 */
public interface NewCounterViewOperations extends MVC.ViewOperations {

    void showCounter(Counter counter);

    /**
     * Asks the user to confirm values that are all zero.
     */
    void showNullValuesWarning();

    void showCounterCreated(Counter counter);

}
