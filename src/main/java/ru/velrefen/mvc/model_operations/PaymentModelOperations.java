/*
 * Declares the asynchronous payment and receipt loads of the model layer. Each method takes its
 * query arguments plus a success listener and an OnErrorListener, and results come back through
 * the listener rather than a return value. Most loads are paged: the caller passes page and
 * pageSize and keeps requesting pages while hasMore is true.
 */
package ru.velrefen.mvc.model_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AccountReceipts;
import ru.velrefen.repository.models.Payment;
import ru.velrefen.repository.models.PaymentStatistics;
import ru.velrefen.repository.models.PersonalAccountReceipt;
import ru.velrefen.repository.models.QrPayment;

public interface PaymentModelOperations extends MVC.ModelOperations{
    /**
     * Paged load: page and pageSize select the slice, and the listener's hasMore tells the
     * caller when to stop asking for more pages.
     */
    void loadPayments(long accountId, String filter, int page, int pageSize, PaymentsListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);

    /**
     * Shared by loadPayments, loadPaymentsByRequest and loadUtilitiesAndTicketsPayments, so one
     * handler can serve all three paged payment lists.
     */
    interface PaymentsListener{
        void onPaymentsLoaded(List<Payment> payments, boolean hasMore);
    }

    void loadPaymentStatistics(long accountId, PaymentStatisticsListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);

    interface PaymentStatisticsListener{
        void onPaymentStatisticsLoaded(PaymentStatistics paymentStatistics);
    }

    void loadReceipts(long accountId, String filter, int page, int pageSize, ReceiptsListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);

    interface ReceiptsListener{
        void onReceiptsLoaded(List<PersonalAccountReceipt> receipts, boolean hasMore);
    }

    /**
     * Unlike loadReceipts, this call takes no filter or page arguments and delivers a single
     * AccountReceipts object.
     */
    void getAccountReceipts(long accountId, AccountReceiptsListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);

    interface AccountReceiptsListener{
        void onAccountReceiptsLoaded(AccountReceipts receipts);
    }

    /**
     * Not scoped to an account. Only page and pageSize select the slice.
     */
    void loadQrPayments(int page, int pageSize, QrPaymentsListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);

    /**
     * The callback has the same name and erased signature as PaymentsListener's, so one class
     * cannot implement both interfaces; Java reports a name clash.
     */
    interface QrPaymentsListener{
        void onPaymentsLoaded(List<QrPayment> payments, boolean hasMore);
    }

    void loadPaymentsByRequest(long requestId, int page, int pageSize, PaymentsListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);

    /**
     * The tags list narrows which payments are returned, alongside accountId and paging.
     */
    void loadUtilitiesAndTicketsPayments(long accountId, int page, int pageSize, List<String> tags, PaymentsListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
}
