/*
 * Calls the controller makes on the counters screen; CountersFragment implements them by switching
 * between the spinner, the verification and empty screens, the meter list and the send button.
 */
package ru.velrefen.screens.counters.list;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Counter;

interface CountersViewOperations extends MVC.ViewOperations {
    void showLoading();

    void hideLoading();

    void hideSendValueLoading();

    void onValuesSent();

    void showDropDownAddressDialog(List<ConfigurationItem> addresses);

    void showAddValueMessage(String response);

    void showVerificationScreen(boolean isHomeless);

    void showEmptyScreen();

    /**
     * Meters arrive as plain objects, and the fragment appends them after the address entries
     * already in its adapter.
     */
    void showMeters(List<Object> meters);

    void showSendValuesButton(int count);

    void hideSendValueButton();

    void showCounterValuesInfoActivity(ConfigurationItem address, Counter counter);

    void showHomelessState(boolean isHomeless);

    void showAddress(ConfigurationItem item);

    void showSendValuesWarning(int countersWithZeroesCount);
}
