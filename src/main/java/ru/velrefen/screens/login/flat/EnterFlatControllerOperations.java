package ru.velrefen.screens.login.flat;

import ru.velrefen.mvc.MVC;

/**
 * Controller of the flat number step. setFlat is called on every text change.
 */
interface EnterFlatControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void setFlat(String number);

    /**
     * allowEmptyNumber: the user has confirmed going on without a flat number.
     */
    void continueRegistration(boolean allowEmptyNumber);
}
