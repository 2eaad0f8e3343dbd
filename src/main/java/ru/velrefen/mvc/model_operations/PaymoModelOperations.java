/*
 * Declares model calls that fetch payment-terminal settings, commission amounts and payment widget
 * content. Each call reports through its own listener or the shared OnErrorListener. Calls taking
 * a token are the variants used when the user is not authorized, while the others take no token.
 */
package ru.velrefen.mvc.model_operations;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.PaymentTerminalCommission;
import ru.velrefen.repository.models.PaymoSettingsData;
import ru.velrefen.repository.models.UnauthorizedPaymoWidgetUrl;

public interface PaymoModelOperations extends MVC.ModelOperations {
    /**
     * Both settings loads deliver to PaymoKeysListener, this one keyed by terminal id and the next
     * by account id.
     */
    void loadTerminalSettings(long terminalId, PaymoKeysListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    void loadRepairTerminalSettings(long accountId, PaymoKeysListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface PaymoKeysListener{
        void onPaymoKeysLoaded(PaymentTerminalCommission paymentTerminalCommission);
    }

    /**
     * The amount is passed as a long. The insurance variant below also takes a token and uses the
     * same CommissionListener.
     */
    void getCommission(long terminalId, long amount, CommissionListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    void getCommissionWithInsurance(long terminalId, long amount, String token, CommissionListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface CommissionListener{
        /**
         * Although the parameter is named widget, it carries the commission as a boxed Long, so it
         * may be null.
         */
        void onCommissionLoaded(Long widget);
    }

    void getPaymoWidget(PaymoSettingsData paymoSettingsData, PaymoWidgetListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    void getUnauthPaymoWidget(String token, PaymoSettingsData paymoSettingsData, PaymoWidgetListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    /**
     * Returns a URL object instead of widget content, so it uses a separate listener from the two
     * widget calls above.
     */
    void getUnauthorizedPaymoWidgetUrl(String token, UnauthorizedPaymoKeysListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);

    interface PaymoWidgetListener{
        void onPaymoWidgetLoaded(String widget);
    }

    interface UnauthorizedPaymoKeysListener{
        void onPaymoWidgetUrlLoaded(UnauthorizedPaymoWidgetUrl widgetUrl);
    }
}
