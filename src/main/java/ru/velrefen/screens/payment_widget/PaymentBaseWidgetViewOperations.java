package ru.velrefen.screens.payment_widget;

import ru.velrefen.mvc.MVC;

/**
 * The screen that shows the payment widget page.
 */
public interface PaymentBaseWidgetViewOperations extends MVC.ViewOperations {
    /**
     * Loads the widget page built by the controller.
     */
    void showWidget(String html);
}
