/*
 * Controller for one invoice screen, identified by the id given at construction. On view attach it
 * caches the user from LocalRepository and shows the base configuration item with the invoice id.
 * loadInvoice fetches billing info, keeps it in cachedInvoice and shows it, or shows the error
 * message. The analytics event reads that cached invoice, so it needs a finished successful load.
 */
package ru.velrefen.mvc.controllers;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.controller_operations.InvoiceInfoControllerOperations;
import ru.velrefen.mvc.model_operations.InvoiceModelOperations;
import ru.velrefen.mvc.models.InvoiceModel;
import ru.velrefen.mvc.view_operations.InvoiceInfoViewOperations;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.User;

public class InvoiceInfoController<V extends InvoiceInfoViewOperations> extends MainController<V> implements InvoiceInfoControllerOperations<V> {

    private InvoiceModelOperations invoiceModel;
    private long invoiceId;
    private User cachedUser;
    private Invoice cachedInvoice;

    public InvoiceInfoController(long id) {
        this.invoiceId = id;
        invoiceModel = new InvoiceModel();
    }

    @Override
    public void onTakeView(V view, boolean fromSaveInstanceState) {
        super.onTakeView(view, fromSaveInstanceState);
        // The user is read only on the first attach; later attaches reuse the cached value even if
        // the stored user changed.
        if (cachedUser == null)
            cachedUser = LocalRepository.getInstance().getUserInfo();
        if (isViewAttached()) {
            getView().showBaseConfigurationItem(LocalRepository.getInstance().getUserBaseConfigurationItem(), invoiceId);
        }
    }

    @Override
    public void loadInvoice() {
        if (isViewAttached()) {
            getView().hideContent();
            getView().showLoading();
        }
        invoiceModel.getBillingInfo(
                invoiceId,
                invoice -> {
                    // The invoice is cached even with no view attached, so the analytics event can
                    // still read its title.
                    this.cachedInvoice = invoice;
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showContent();
                        getView().showInfo(invoice);
                    }
                },
                error -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showIconMessage(error.getMessage());
                    }
                });
    }

    @Override
    public void onPayClicked(Invoice invoice) {
        getView().showPayScreen(invoice);
    }

    @Override
    public User getUser() {
        return cachedUser;
    }

    @Override
    public void sendReceiptViewEventToGa() {
        // cachedInvoice stays null until loadInvoice succeeds, so a call before that fails on
        // getTitle().
        AnalyticsHelper.sendEvent(
                "Меню 'Финансы'-'Услуги'",
                "fin_additional: Открыта квитанция счета",
                cachedInvoice.getTitle()
        );
    }
}
