/*
 * Calls the counters screen's view makes into its controller. CountersFragment binds them to swipe
 * refresh, the add and send buttons, counter card actions, dialog answers and address selection,
 * and reads getSelectedItem and isAbleSendMetersEmail to fill intents and button text.
 */
package ru.velrefen.screens.counters.list;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.CounterTypeSelector;

/**
 * Операции контроллера экрана счетчиков, доступные представлению.
 *
 * @param <V> тип представления
 */
interface CountersControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
    void refreshData();

    boolean isAbleSendMetersEmail();

    void setSelectedAddress(ConfigurationItem address);

    void setEntityId(long entityId);

    void setInEditMode(Counter counter);

    void onValueChanged(Counter counter, int scrollPosition, String value);

    /**
     * CountersFragment passes false from the send button, then true from the warning dialog's no
     * callback.
     */
    void sendValues(boolean ignoreBigValues);

    ConfigurationItem getSelectedItem();

    void deleteCounter(Counter currentItem);

    void onTypeSelected(CounterTypeSelector selector);

    void onAddressInputClicked();
}
