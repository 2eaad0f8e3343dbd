/*
 * Loads payment histories, receipts and payment statistics through the main API service. Most
 * loads are paged: the caller supplies page and pageSize, and the listener receives that page's
 * results plus the isHasMore flag to decide whether to ask for more. Failures are passed unchanged
 * to the error listener. Only loadPaymentStatistics checks its listeners for null.
 */
package ru.velrefen.mvc.models;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.PaymentModelOperations;
import ru.velrefen.repository.models.AccountReceipts;
import ru.velrefen.repository.models.PageInfo;
import ru.velrefen.repository.models.Payment;
import ru.velrefen.repository.models.PaymentStatistics;
import ru.velrefen.repository.models.PersonalAccountReceipt;
import ru.velrefen.repository.models.QrPayment;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class PaymentModel implements PaymentModelOperations {

    /**
     * Sends the account id, date string, page and pageSize as given. No parsing or validation
     * happens here.
     */
    @Override
    public void loadPayments(long accountIds, String date, int page, int pageSize, final PaymentsListener paymentsListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().getPayments(accountIds, date, page, pageSize).enqueue(new RetrofitCallback<PageInfo<Payment>>() {
            @Override
            public void onSuccess(Call<PageInfo<Payment>> call, Response<PageInfo<Payment>> response) {
                paymentsListener.onPaymentsLoaded(response.body().getResults(), response.body().isHasMore());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * The types list is forwarded unchanged with the account id and paging values. The result is
     * delivered through the same PaymentsListener as loadPayments.
     */
    @Override
    public void loadUtilitiesAndTicketsPayments(long accountId, int page, int pageSize, List<String> types, final PaymentsListener paymentsListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().getUtilitiesAndTicketsPayments(accountId, page, pageSize, types).enqueue(new RetrofitCallback<PageInfo<Payment>>() {
            @Override
            public void onSuccess(Call<PageInfo<Payment>> call, Response<PageInfo<Payment>> response) {
                paymentsListener.onPaymentsLoaded(response.body().getResults(), response.body().isHasMore());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * Takes no account id, only paging values. Results go to a QrPaymentsListener instead of
     * PaymentsListener.
     */
    @Override
    public void loadQrPayments(int page, int pageSize, final QrPaymentsListener paymentsListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().getQrPayments(page, pageSize).enqueue(new RetrofitCallback<PageInfo<QrPayment>>() {
            @Override
            public void onSuccess(Call<PageInfo<QrPayment>> call, Response<PageInfo<QrPayment>> response) {
                paymentsListener.onPaymentsLoaded(response.body().getResults(), response.body().isHasMore());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * Loads the payments for one request id. It uses the same PaymentsListener and paging shape as
     * loadPayments, so a caller can reuse its page handling.
     */
    @Override
    public void loadPaymentsByRequest(long requestId, int page, int pageSize, final PaymentsListener paymentsListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().getPaymentsByRequest(requestId, page, pageSize).enqueue(new RetrofitCallback<PageInfo<Payment>>() {
            @Override
            public void onSuccess(Call<PageInfo<Payment>> call, Response<PageInfo<Payment>> response) {
                paymentsListener.onPaymentsLoaded(response.body().getResults(), response.body().isHasMore());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * This load is not paged; the whole AccountReceipts body is delivered in one call.
     */
    @Override
    public void getAccountReceipts(long accountId, final AccountReceiptsListener successListener, MVC.ModelOperations.OnErrorListener errorListener) {
        RetrofitManager.getAPIService().getAccountReceipts(accountId).enqueue(new RetrofitCallback<AccountReceipts>() {
            @Override
            public void onSuccess(Call<AccountReceipts> call, Response<AccountReceipts> response) {
                successListener.onAccountReceiptsLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                errorListener.onError(error);
            }
        });
    }

    /**
     * Mirrors loadPayments: account id, date string and paging go out unchanged, and receipts come
     * back with the isHasMore flag.
     */
    @Override
    public void loadReceipts(long accountId, String date, int page, int pageSize, final ReceiptsListener receiptsListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().getReceipts(accountId, date, page, pageSize).enqueue(new RetrofitCallback<PageInfo<PersonalAccountReceipt>>() {
            @Override
            public void onSuccess(Call<PageInfo<PersonalAccountReceipt>> call, Response<PageInfo<PersonalAccountReceipt>> response) {
                receiptsListener.onReceiptsLoaded(response.body().getResults(), response.body().isHasMore());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * Both listeners may be null. The request is still sent, and its result or error is then
     * dropped.
     */
    @Override
    public void loadPaymentStatistics(long accountIds, PaymentStatisticsListener successListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().getPaymentStatistics(accountIds).enqueue(new RetrofitCallback<PaymentStatistics>() {
            @Override
            public void onSuccess(Call<PaymentStatistics> call, final Response<PaymentStatistics> response) {
                // A null success listener means the statistics body is discarded.
                if (successListener != null) {
                    successListener.onPaymentStatisticsLoaded(response.body());
                }
            }

            @Override
            public void onError(MVC.ModelError error) {
                // A null error listener means the failure is discarded.
                if (onErrorListener != null) {
                    onErrorListener.onError(error);
                }
            }
        });
    }
}
