/*
 * Loads configuration items and related account data from the server through asynchronous Retrofit
 * calls, handing each body to the success listener passed in. Two paths do more than pass data on.
 * Loading the item set also stores its basic item in the LocalRepository singleton before the
 * listener runs. Loading one item's info treats a 400 or 404 error as a success with an empty
 * ConfigurationItem. The receipt-by-mail change reports only that it succeeded.
 */
package ru.velrefen.mvc.models;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.ConfigurationItemInfoModelOperations;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ConfigurationItems;
import ru.velrefen.repository.models.ConfigurationItemsList;
import ru.velrefen.repository.models.ReceiveReceiptByMailData;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class ConfigurationItemInfoModel implements ConfigurationItemInfoModelOperations {

    /**
     * Loads the list form of the configuration items and passes the body on unchanged.
     */
    @Override
    public void loadConfigurationItemsList(final ConfigurationItemsListListener successListener,
                                           final OnErrorListener errorListener) {
        RetrofitManager
                .getAPIService()
                .getConfigurationItemsList()
                .enqueue(new RetrofitCallback<ConfigurationItemsList>() {
                    @Override
                    public void onSuccess(Call<ConfigurationItemsList> call, Response<ConfigurationItemsList> response) {
                        successListener.onConfigurationItemsListLoaded(response.body());
                    }

                    @Override
                    public void onError(MVC.ModelError modelError) {
                        errorListener.onError(modelError);
                    }
                });
    }

    /**
     * Loads the full item set; on success the basic item is saved locally before the listener is
     * told.
     */
    @Override
    public void loadConfigurationItems(final ConfigurationItemsListener successListener,
                                       final OnErrorListener errorListener) {
        RetrofitManager
                .getAPIService()
                .getConfigurationItems()
                .enqueue(new RetrofitCallback<ConfigurationItems>() {
                    @Override
                    public void onSuccess(Call<ConfigurationItems> call, Response<ConfigurationItems> response) {
                        final ConfigurationItems items = response.body();
                        // Saving before notifying means a listener that reads LocalRepository
                        // already sees the new basic item; a null body or missing basic item skips
                        // the save, and the listener is still called, with null in the first case.
                        if (items != null && items.getBasicConfigurationItem() != null)
                            LocalRepository.getInstance().saveUserBaseConfigurationItem(items.getBasicConfigurationItem());

                        successListener.onConfigurationItemsLoaded(items);
                    }

                    @Override
                    public void onError(MVC.ModelError modelError) {
                        errorListener.onError(modelError);
                    }
                });
    }

    /**
     * Loads the details of one item; the error branch below decides which failures still reach the
     * success listener.
     */
    @Override
    public void loadConfigurationItemInfo(long itemId, final ConfigurationItemInfoListener successListener,
                                          final OnErrorListener errorListener) {
        RetrofitManager
                .getAPIService()
                .getConfigurationItemInfo(itemId)
                .enqueue(new RetrofitCallback<ConfigurationItem>() {
                    @Override
                    public void onSuccess(Call<ConfigurationItem> call, Response<ConfigurationItem> response) {
                        ConfigurationItem item = response.body();
                        successListener.onConfigurationItemInfoLoaded(item);
                    }

                    @Override
                    public void onError(MVC.ModelError modelError) {
                        // a missing or invalid item is reported as an empty one
                        if (modelError.getCode() == 400 || modelError.getCode() == 404) {
                            ConfigurationItem item = new ConfigurationItem();
                            successListener.onConfigurationItemInfoLoaded(item);
                        } else {
                            errorListener.onError(modelError);
                        }
                    }
                });
    }

    /**
     * Passes the list of account payment statuses on unchanged; no filtering or sorting happens
     * here.
     */
    @Override
    public void getDebts(final DebtsListener successListener, final OnErrorListener errorListener) {
        RetrofitManager
                .getAPIService()
                .getDebts()
                .enqueue(new RetrofitCallback<List<AccountPaymentStatus>>() {
                    @Override
                    public void onSuccess(Call<List<AccountPaymentStatus>> call, Response<List<AccountPaymentStatus>> response) {
                        successListener.onDebtsLoaded(response.body());
                    }

                    @Override
                    public void onError(MVC.ModelError modelError) {
                        errorListener.onError(modelError);
                    }
                });
    }

    /**
     * Sends the id and data as given and ignores the response body; the listener gets a signal
     * with no arguments, so the caller must keep track of the new setting itself.
     */
    @Override
    public void changeReceiveReceiptByMail(long id, ReceiveReceiptByMailData data, final ChangeReceiveReceiptByMailListener changeReceiveReceiptByMailListener, final OnErrorListener onErrorListener) {
        RetrofitManager
                .getAPIService()
                .receiveReceiptByMail(id, data)
                .enqueue(new RetrofitCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        changeReceiveReceiptByMailListener.onReceiveReceiptByMailChanged();
                    }

                    @Override
                    public void onError(MVC.ModelError modelError) {
                        onErrorListener.onError(modelError);
                    }
                });
    }
}
