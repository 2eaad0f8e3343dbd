/*
 * Receipts screen variant that plugs a UtilitiesReceiptsController into ReceiptsActivity and logs
 * a screen event on creation.
 */
package ru.velrefen.activities;

import android.os.Bundle;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controller_operations.ReceiptsControllerOperations;
import ru.velrefen.mvc.controllers.UtilitiesReceiptsController;
import ru.velrefen.mvc.view_operations.ReceiptsViewOperations;
import ru.velrefen.repository.models.ConfigurationItem;

public class UtilitiesReceiptsActivity extends ReceiptsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent after super.onCreate, once the controller has taken the view.
        AnalyticsHelper.sendScreenEvent("Квитанции ЖКУ");
    }

    @Override
    public ReceiptsControllerOperations<ReceiptsViewOperations> getController(ConfigurationItem item) {
        return new UtilitiesReceiptsController<>(item);
    }
}
