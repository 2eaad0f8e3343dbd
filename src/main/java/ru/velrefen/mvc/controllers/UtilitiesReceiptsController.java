/*
 * A receipts controller fixed to the utilities payment type. It passes the configuration item
 * straight to ReceiptsController and answers getServiceType with UTILITIES.
 */
package ru.velrefen.mvc.controllers;

import ru.velrefen.mvc.view_operations.ReceiptsViewOperations;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;

public class UtilitiesReceiptsController<V extends ReceiptsViewOperations> extends ReceiptsController<V> {

    public UtilitiesReceiptsController(ConfigurationItem configurationItem) {
        super(configurationItem);
    }

    @Override
    protected PaymentInfo.Type getServiceType() {
        return PaymentInfo.Type.UTILITIES;
    }
}
