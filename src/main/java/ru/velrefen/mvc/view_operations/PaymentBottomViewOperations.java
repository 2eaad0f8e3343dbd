/*
 * View callbacks for the payment summary panel: sum, commission, basis, insurance, auto-payment,
 * offer link and delay display, pay button state, and moving to the pay screen.
 */
package ru.velrefen.mvc.view_operations;

import ru.velrefen.adapters.adapter_items.AutoPaymentInfo;
import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;

public interface PaymentBottomViewOperations extends MVC.ViewOperations{

    void showSum(String sum);

    void showCommission(CharSequence commission);

    void showPaymentBasis(String basis);

    void showPaymentInfo(PaymentInfo paymentInfo);

    void hidePaymentInsurance();

    void showPaymentInsurance(String insurance);

    void showAutoPaymentInfo(AutoPaymentInfo autoPaymentInfo);

    void hideOfferLink();

    void showOfferLink(String offerLink);

    void showPaymentDelay(boolean paysAccess);

    void updatePayButton(boolean enabled);

    /**
     * There are two overloads, with and without the base configuration item, so a caller that has
     * no item can still open the pay screen.
     */
    void showPayScreen(PaymentInfo paymentInfo, ConfigurationItem baseConfigurationItem);

    void showPayScreen(PaymentInfo paymentInfo);

    void showConfigurationItemInfo(ConfigurationItem configurationItem);
}
