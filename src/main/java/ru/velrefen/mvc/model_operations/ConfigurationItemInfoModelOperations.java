/*
 * Model contract for the user's configuration items: the plain set, a list form, one item by id,
 * the receive-receipt-by-mail setting and the debts. Each call reports to a dedicated success
 * listener or to OnErrorListener.
 */
package ru.velrefen.mvc.model_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ConfigurationItems;
import ru.velrefen.repository.models.ConfigurationItemsList;
import ru.velrefen.repository.models.ReceiveReceiptByMailData;

public interface ConfigurationItemInfoModelOperations extends MVC.ModelOperations {
    void loadConfigurationItems(ConfigurationItemsListener listener, OnErrorListener errorListener);

    /**
     * SummaryController calls this on every refresh. The delivered list carries a verified flag,
     * an optional debt summary and the items themselves.
     */
    void loadConfigurationItemsList(ConfigurationItemsListListener listener, OnErrorListener errorListener);

    void loadConfigurationItemInfo(long id, ConfigurationItemInfoListener listener, OnErrorListener errorListener);

    void changeReceiveReceiptByMail(long configurationItemId, ReceiveReceiptByMailData dataInfo,
                                    ChangeReceiveReceiptByMailListener successListener, OnErrorListener errorListener);

    void getDebts(DebtsListener successListener, OnErrorListener errorListener);

    interface ConfigurationItemsListener {
        void onConfigurationItemsLoaded(ConfigurationItems configurationItems);
    }

    interface ConfigurationItemsListListener {
        void onConfigurationItemsListLoaded(ConfigurationItemsList configurationItemsList);
    }

    interface ConfigurationItemInfoListener {
        void onConfigurationItemInfoLoaded(ConfigurationItem configurationItem);
    }

    interface ChangeReceiveReceiptByMailListener {
        /**
         * Success carries no data, so a caller that displays the setting must update it itself.
         */
        void onReceiveReceiptByMailChanged();
    }

    interface DebtsListener {
        /**
         * Debts arrive as AccountPaymentStatus entries, the type from which
         * SummaryController.onBulkPay reads the sum and commission.
         */
        void onDebtsLoaded(List<AccountPaymentStatus> debts);
    }
}
