/*
 * Fetches payment-terminal settings, commission amounts and the payment widget from the server,
 * each method sending one asynchronous Retrofit request and reporting back through the listeners
 * passed in. Five methods first ask RetrofitManager for the shared API service; if it is null they
 * report an internal-server-error ModelError at once and send nothing. The two unauthorized
 * methods get their service from other RetrofitManager accessors and skip that check. Parsed
 * response bodies go to the success listener unchanged, except that the widget methods read the
 * raw body as an HTML string. Failures reach onError as a ModelError and are forwarded as they
 * are; the class keeps no state between calls.
 */
package ru.velrefen.mvc.models;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.PaymoModelOperations;
import ru.velrefen.repository.models.PaymentTerminalCommission;
import ru.velrefen.repository.models.PaymoSettingsData;
import ru.velrefen.repository.models.UnauthorizedPaymoWidgetUrl;
import ru.velrefen.repository.retrofit.APIMethods;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class PaymoModel implements PaymoModelOperations {

    @Override
    public void loadTerminalSettings(long paymentTerminalId, PaymoKeysListener paymoKeysListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        // The service can be null. This check chooses between queueing the request and failing
        // synchronously, so the error listener may fire before this method returns.
        APIMethods APIMethods = RetrofitManager.getAPIService();
        if (APIMethods != null) {
            // The settings are looked up by payment terminal id, and the parsed
            // PaymentTerminalCommission body goes straight to onPaymoKeysLoaded.
            APIMethods.getHCSPaymoInfo(paymentTerminalId).enqueue(new RetrofitCallback<PaymentTerminalCommission>() {
                @Override
                public void onSuccess(Call<PaymentTerminalCommission> call, Response<PaymentTerminalCommission> response) {
                    paymoKeysListener.onPaymoKeysLoaded(response.body());
                }

                @Override
                public void onError(MVC.ModelError error) {
                    onErrorListener.onError(error);
                }
            });
        } else {
            onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
        }
    }

    @Override
    public void loadRepairTerminalSettings(long terminalId, PaymoKeysListener paymoKeysListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        APIMethods APIMethods = RetrofitManager.getAPIService();
        if (APIMethods != null) {
            // Same flow as loadTerminalSettings, but it goes through getRepairPaymoInfo with a
            // repair terminal id. Both results reach the same onPaymoKeysLoaded callback, so the
            // listener cannot tell which of the two requests produced them.
            APIMethods.getRepairPaymoInfo(terminalId).enqueue(new RetrofitCallback<PaymentTerminalCommission>() {
                @Override
                public void onSuccess(Call<PaymentTerminalCommission> call, Response<PaymentTerminalCommission> response) {
                    paymoKeysListener.onPaymoKeysLoaded(response.body());
                }

                @Override
                public void onError(MVC.ModelError error) {
                    onErrorListener.onError(error);
                }
            });
        } else {
            onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
        }
    }

    @Override
    public void getPaymoWidget(PaymoSettingsData paymoSettingsData, PaymoWidgetListener paymoWidgetListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        APIMethods APIMethods = RetrofitManager.getAPIService();
        if (APIMethods != null) {
            // The response is typed as a raw ResponseBody rather than a model class because the
            // widget comes back as HTML text.
            APIMethods.getPaymoWidget(paymoSettingsData).enqueue(new RetrofitCallback<ResponseBody>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // string() reads the whole body into memory and can throw IOException
                        // while reading. That case is reported as a parse error, separate from the
                        // network errors that reach onError.
                        String html = response.body().string();
                        paymoWidgetListener.onPaymoWidgetLoaded(html);
                    } catch (IOException e) {
                        onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.parse_error)));
                    }
                }

                @Override
                public void onError(MVC.ModelError error) {
                    onErrorListener.onError(error);
                }
            });
        } else {
            onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
        }
    }

    @Override
    public void getCommission(long paymentTerminalId, long sum, CommissionListener paymoClient, MVC.ModelOperations.OnErrorListener onErrorListener) {
        APIMethods APIMethods = RetrofitManager.getAPIService();
        if (APIMethods != null) {
            // The terminal id and the sum are sent as they are, and the single Long the server
            // returns is passed to onCommissionLoaded without any calculation here.
            APIMethods.getCommission(paymentTerminalId, sum).enqueue(new RetrofitCallback<Long>() {
                @Override
                public void onSuccess(Call<Long> call, Response<Long> response) {
                    paymoClient.onCommissionLoaded(response.body());
                }

                @Override
                public void onError(MVC.ModelError error) {
                    onErrorListener.onError(error);
                }
            });
        } else {
            onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
        }
    }

    @Override
    public void getCommissionWithInsurance(long paymentTerminalId, long sumWithInsurance, String paymoId, CommissionListener paymoClient, MVC.ModelOperations.OnErrorListener onErrorListener) {
        APIMethods APIMethods = RetrofitManager.getAPIService();
        if (APIMethods != null) {
            // Differs from getCommission only in sending the insured sum together with paymoId.
            // Both methods report through the same CommissionListener callback.
            APIMethods.getCommissionWithInsurance(paymentTerminalId, sumWithInsurance, paymoId).enqueue(new RetrofitCallback<Long>() {
                @Override
                public void onSuccess(Call<Long> call, Response<Long> response) {
                    paymoClient.onCommissionLoaded(response.body());
                }

                @Override
                public void onError(MVC.ModelError error) {
                    onErrorListener.onError(error);
                }
            });
        } else {
            onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
        }
    }

    @Override
    public void getUnauthPaymoWidget(String uniqueIdentifier, PaymoSettingsData paymoSettingsData, PaymoWidgetListener paymoWidgetListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        // The service comes from getUnauthAPIService keyed by uniqueIdentifier instead of the
        // shared getAPIService. The request is queued directly, without the availability branch
        // used by the methods above.
        RetrofitManager.getUnauthAPIService(uniqueIdentifier).getPaymoWidget(paymoSettingsData).enqueue(new RetrofitCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // HTML is read the same way as in getPaymoWidget, and an IOException becomes a
                    // parse_error ModelError.
                    String html = response.body().string();
                    paymoWidgetListener.onPaymoWidgetLoaded(html);
                } catch (IOException e) {
                    onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.parse_error)));
                }
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    @Override
    public void getUnauthorizedPaymoWidgetUrl(String uniqueIdentifier, UnauthorizedPaymoKeysListener paymoKeysListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        // The URL lookup goes through the router API methods, not through either widget service.
        // The UnauthorizedPaymoWidgetUrl body is delivered without further processing.
        RetrofitManager.getRouterAPIMethods().getUnauthorizedPaymoWidgetUrl(uniqueIdentifier).enqueue(new RetrofitCallback<UnauthorizedPaymoWidgetUrl>() {
            @Override
            public void onSuccess(Call<UnauthorizedPaymoWidgetUrl> call, Response<UnauthorizedPaymoWidgetUrl> response) {
                paymoKeysListener.onPaymoWidgetUrlLoaded(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }
}
