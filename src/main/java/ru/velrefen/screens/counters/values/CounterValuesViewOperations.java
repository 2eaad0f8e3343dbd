/*
 * Callbacks through which the controller drives the counter screen: empty state, the send button
 * and its spinner, warnings, messages, and closing with a changed result; list paging comes from
 * PaginationViewOperations.
 */
package ru.velrefen.screens.counters.values;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.view_operations.PaginationViewOperations;
import ru.velrefen.repository.models.CounterData;

interface CounterValuesViewOperations extends MVC.ViewOperations, PaginationViewOperations<CounterData> {
    void showEmptyScreen();

    void hideSendValueButton();

    void showSendValueButton();

    void showSendValuesWarning();

    void hideSendValueLoading();

    void closeWithChanges();

    void onValuesSent();

    void showAddValueMessage(String message);
}
