/*
 * Handles invoice requests: a paged list, a single invoice by id, the count of invoices waiting
 * for payment, and rejecting an invoice. Each method enqueues one API call and answers through its
 * listener. Where the listener wants plain values rather than the response wrapper, the method
 * unpacks them, and any MVC.ModelError is forwarded unchanged.
 */
package ru.velrefen.mvc.models;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.InvoiceModelOperations;
import ru.velrefen.repository.models.CountInfo;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.PageInfo;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class InvoiceModel implements InvoiceModelOperations {

    @Override
    public void getBillings(int offset, int limit, BillingsListener billingsListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().getBillings(offset, limit).enqueue(new RetrofitCallback<PageInfo<Invoice>>() {
            @Override
            public void onSuccess(Call<PageInfo<Invoice>> call, Response<PageInfo<Invoice>> response) {
                // The listener gets only the result list and the hasMore flag, not the PageInfo.
                // Callers page by adding limit to offset, for example offsets 0, 10 and 20 with
                // limit 10.
                billingsListener.onBillingsLoaded(response.body().getResults(), response.body().isHasMore());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getBillingInfo(long id, BillingListener billingListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().getBilling(id).enqueue(new RetrofitCallback<Invoice>() {
            @Override
            public void onSuccess(Call<Invoice> call, Response<Invoice> response) {
                billingListener.onBillingLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getPaymentWaitingCount(InvoicesCountListener invoicesCountListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().getPaymentWaitingCount().enqueue(new RetrofitCallback<CountInfo>() {
            @Override
            public void onSuccess(Call<CountInfo> call, Response<CountInfo> response) {
                // Only the number from CountInfo is delivered, so the listener never sees the
                // wrapper object.
                invoicesCountListener.onInvoicesCountLoaded(response.body().getCount());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void reject(long invoiceId, RejectInvoiceListener rejectInvoiceListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        // The rejection is sent by invoice id alone, and the listener receives the Invoice object
        // returned in the response.
        RetrofitManager.getAPIService().rejectInvoice(invoiceId).enqueue(new RetrofitCallback<Invoice>() {
            @Override
            public void onSuccess(Call<Invoice> call, Response<Invoice> response) {
                rejectInvoiceListener.onInvoiceRejected(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }
}
