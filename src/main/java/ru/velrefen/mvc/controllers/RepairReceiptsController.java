/*
 * Receipts controller fixed to the repair service type, which selects the receipts loaded and the
 * header row shown.
 */
package ru.velrefen.mvc.controllers;

import ru.velrefen.mvc.view_operations.ReceiptsViewOperations;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;

public class RepairReceiptsController<V extends ReceiptsViewOperations>
        extends ReceiptsController<V> {

    public RepairReceiptsController(ConfigurationItem configurationItem) {
        super(configurationItem);
    }

    @Override
    protected PaymentInfo.Type getServiceType() {
        return PaymentInfo.Type.REPAIR;
    }

}
