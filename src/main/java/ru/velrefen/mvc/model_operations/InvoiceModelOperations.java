package ru.velrefen.mvc.model_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Invoice;

/**
 * Invoices (bills for extra services): a page of the list, one invoice, the number waiting for
 * payment, and rejection by the client.
 */
public interface InvoiceModelOperations extends MVC.ModelOperations {
    void getBillings(int offset, int limit, BillingsListener billingsListener, MVC.ModelOperations.OnErrorListener onErrorListener);

    void getBillingInfo(long id, BillingListener billingListener, MVC.ModelOperations.OnErrorListener onErrorListener);

    void getPaymentWaitingCount(InvoicesCountListener invoicesCountListener, MVC.ModelOperations.OnErrorListener onErrorListener);

    void reject(long invoiceId, RejectInvoiceListener rejectInvoiceListener, MVC.ModelOperations.OnErrorListener onErrorListener);

    interface BillingsListener {
        /**
         * hasMore is true while another page exists on the server.
         */
        void onBillingsLoaded(List<Invoice> invoices, boolean hasMore);
    }

    interface BillingListener {
        void onBillingLoaded(Invoice invoice);
    }

    interface InvoicesCountListener {
        void onInvoicesCountLoaded(int count);
    }

    interface RejectInvoiceListener {
        void onInvoiceRejected(Invoice invoice);
    }
}
