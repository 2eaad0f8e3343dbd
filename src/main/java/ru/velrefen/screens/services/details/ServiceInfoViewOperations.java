/*
 * Declares what the controller can make the service details view do: show the description, open
 * the request, image, contract offer, payment and success screens, and react to a fast-created
 * request.
 */
package ru.velrefen.screens.services.details;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.Service;

interface ServiceInfoViewOperations extends MVC.ViewOperations {

    void showServiceInfo(Service service);

    void openNewRequestScreen(long serviceId, boolean needShowSuccessDialog);

    void openNewRequestScreen(String systemName, boolean needShowSuccessDialog);

    void openImage(String filePath);

    void openContractOffer(String contractOfferHtml);

    void openRequestScreen(long requestId);

    void showPayScreen(PaymentInfo paymentInfo, Invoice invoice);

    void openSuccessInvoiceScreen(long invoiceId);

    void onFastRequestCreate(long requestId);
}
