/*
 * Runs the login and registration steps as asynchronous requests, and each method reports back
 * only through the listeners it is given. Two services are used. The router service
 * (getRouterAPIMethods) resolves which instance URL serves an address or a phone. The main service
 * (getAPIService) carries the login, owner, account, sum and code requests. Several callbacks
 * write into LocalRepository, storing either the resolved endpoint or the phone with the string
 * returned by the server, so later requests depend on those writes having happened first. Errors
 * are mostly forwarded unchanged, with 404 and 401 routed to dedicated listeners in a few places.
 */
package ru.velrefen.mvc.models;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.App;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.LoginModelOperations;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AddAddressRequestData;
import ru.velrefen.repository.models.AisAccounts;
import ru.velrefen.repository.models.CheckOwnerData;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.FindAccountsData;
import ru.velrefen.repository.models.GetConfirmationCodeData;
import ru.velrefen.repository.models.Instance;
import ru.velrefen.repository.models.LoginData;
import ru.velrefen.repository.models.PageInfo;
import ru.velrefen.repository.models.RegisterTenantInfo;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.repository.models.RegistrationSettings;
import ru.velrefen.repository.models.SumCorrectness;
import ru.velrefen.repository.models.User;
import ru.velrefen.repository.models.VerificationData;
import ru.velrefen.repository.models.request.ConfirmPhoneRequest;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class LoginModel implements LoginModelOperations {

    /**
     * Sends the phone and confirmation code. On success it saves the registered state before
     * telling the caller, so the caller can read that state as soon as it is notified.
     */
    @Override
    public void login(RegistrationData registrationData, String code, ActionSuccessListener loginListener, WrongCodeListener wrongCodeListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        // The request shape depends on whether an address configuration has already been chosen.
        // With no ConfigurationItem, only the phone and code go out. Otherwise the whole
        // RegistrationData is sent along with the code.
        final LoginData data = registrationData.getConfigurationItem() == null
                ? new LoginData(registrationData.getPhone(), code) : new LoginData(registrationData, code);

        RetrofitManager.getAPIService().login(data).enqueue(new RetrofitCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                // This must run before onSuccessed, so that anything reacting to the success
                // already sees the phone stored with the returned string body.
                LocalRepository.getInstance().setRegistered(registrationData.getPhone(), response.body());
                loginListener.onSuccessed();
            }

            @Override
            public void onError(MVC.ModelError error) {
                // Both 404 and 401 are treated as a wrong code, so the user gets the same retry
                // path whichever one the server returns. Every other code goes to the general
                // error listener.
                switch (error.getCode()) {
                    case HttpURLConnection.HTTP_NOT_FOUND:
                        wrongCodeListener.onWrongCode();
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        wrongCodeListener.onWrongCode();
                        break;
                    default:
                        onErrorListener.onError(error);
                }
            }
        });
    }

    /**
     * This is a two-step check. First the router resolves which instance serves the address. Then
     * the app is pointed at that instance and the owner check is sent to it.
     */
    @Override
    public void checkAddress(final CheckOwnerData data, final CheckOwnerListener listener, final ItemNotFoundListener itemNotFoundListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        getInstanceByAddress(data, url -> {
            if (!TextUtils.isEmpty(url)) {
                // The endpoint is stored, reported to analytics and Retrofit is re-initialised
                // before the owner check. This way the getAPIService call inside
                // checkAddressWithoutRouting happens only after the switch to the resolved URL.
                LocalRepository.getInstance().setEndpoint(url);
                AnalyticsHelper.setEndpoint(url);
                RetrofitManager.initRetrofit();
                checkAddressWithoutRouting(data, listener, itemNotFoundListener, onErrorListener);
            }
        }, itemNotFoundListener, onErrorListener);
    }

    /**
     * Each address part is trimmed before sending, while a null part stays null; for example, a
     * street of " Lenina " goes out as "Lenina". The router context taken from App is passed as
     * the last argument.
     */
    private void getInstanceByAddress(final CheckOwnerData data, final OnInstanceLoadListener onInstanceLoadListener, final ItemNotFoundListener itemNotFoundListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        String routerContext = App.getRouterContext();
        RetrofitManager.getRouterAPIMethods().getInstanceByAddress(data.getCity() != null ? data.getCity().trim() : null, data.getStreet() != null ? data.getStreet().trim() : null,
                data.getHouse() != null ? data.getHouse().trim() : null, data.getHousing() != null ? data.getHousing().trim() : null, routerContext).enqueue(new RetrofitCallback<Instance>() {
            @Override
            public void onSuccess(Call<Instance> call, Response<Instance> response) {
                // The instance listener is called only when the body is present and its URL is
                // non-empty. With a null body or an empty URL, neither this listener nor the error
                // listeners are invoked.
                if (response.body() != null && response.body().getUrl() != null && !response.body().getUrl().isEmpty()) {
                    onInstanceLoadListener.onInstanceLoaded(response.body().getUrl());
                }
            }

            @Override
            public void onError(MVC.ModelError error) {
                // A 404 is sent to itemNotFoundListener only when one was supplied. Without it,
                // the 404 reaches the general error listener like any other code.
                if (error.getCode() == HttpURLConnection.HTTP_NOT_FOUND && itemNotFoundListener != null) {
                    itemNotFoundListener.onItemNotFound();
                } else {
                    onErrorListener.onError(error);
                }
            }
        });
    }

    /**
     * Sends the owner check to whatever endpoint the main service currently uses. checkAddress
     * calls it only after switching to the routed instance.
     */
    private void checkAddressWithoutRouting(CheckOwnerData data, final CheckOwnerListener checkOwnerListener, final ItemNotFoundListener itemNotFoundListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().checkOwner(data).enqueue(new RetrofitCallback<ConfigurationItem>() {
            @Override
            public void onSuccess(Call<ConfigurationItem> call, Response<ConfigurationItem> response) {
                // The ConfigurationItem body is handed to the listener as received, without
                // checks.
                checkOwnerListener.onOwnerChecked(response.body());
            }

            @Override
            public void onError(MVC.ModelError error) {
                // Uses the same 404 split as getInstanceByAddress: not-found goes to the optional
                // listener, and everything else goes to the error listener.
                if (error.getCode() == HttpURLConnection.HTTP_NOT_FOUND && itemNotFoundListener != null) {
                    itemNotFoundListener.onItemNotFound();
                } else {
                    onErrorListener.onError(error);
                }
            }
        });
    }

    /**
     * The listener receives only the accounts list, unwrapped from the AisAccounts body.
     */
    @Override
    public void findAccounts(FindAccountsData data, final FindAccountsListener findAccountsListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().findAccounts(data).enqueue(new RetrofitCallback<AisAccounts>() {
            @Override
            public void onSuccess(Call<AisAccounts> call, Response<AisAccounts> response) {
                findAccountsListener.onAccountFound(response.body().getAccounts());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * The server's verdict is reduced to the single boolean from isSumCorrect before it reaches
     * the listener.
     */
    @Override
    public void checkAccountSum(VerificationData data, final SumCorrectnessListener sumCorrectnessListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().checkAccountSum(data).enqueue(new RetrofitCallback<SumCorrectness>() {
            @Override
            public void onSuccess(Call<SumCorrectness> call, Response<SumCorrectness> response) {
                sumCorrectnessListener.onSumChecked(response.body().isSumCorrect());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * The response body is never read; reaching onSuccess is the only thing reported.
     */
    @Override
    public void sendAddAddressResponse(AddAddressRequestData data, final SendAddAddressResponseListener sendAddAddressResponseListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().sendAddAddressResponse(data).enqueue(new RetrofitCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                sendAddAddressResponseListener.onAddAddressSent();
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * Sends the tenant info and passes the returned User to the listener.
     */
    @Override
    public void register(RegisterTenantInfo info, final RegisterTenantListener registerTenantListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getAPIService().register(info).enqueue(new RetrofitCallback<User>() {
            @Override
            public void onSuccess(Call<User> call, Response<User> response) {
                // The success listener may be null, in which case the returned User is dropped;
                // the error listener is called without such a check.
                if (registerTenantListener != null) {
                    registerTenantListener.onTenantRegistered(response.body());
                }
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * Resolves the instance for a phone number through the router service, passing the router
     * context from App, and stores the URL of the first returned instance as the endpoint.
     */
    @Override
    public void getInstancesByPhone(String phone, InstancesByPhoneListener instancesByPhoneListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        String routerContext = App.getRouterContext();
        RetrofitManager.getRouterAPIMethods().getInstancesByPhone(phone, routerContext).enqueue(new RetrofitCallback<List<Instance>>() {
            @Override
            public void onSuccess(Call<List<Instance>> call, Response<List<Instance>> response) {
                // Only element 0 is considered. With an empty list, a null first entry or an empty
                // URL, nothing is stored and no listener is called.
                if (response.body() != null && !response.body().isEmpty()) {
                    // Any later instances in the list are ignored even if the first one lacks a
                    // URL.
                    if (response.body().get(0) != null && response.body().get(0).getUrl() != null && !response.body().get(0).getUrl().isEmpty()) {
                        String url = response.body().get(0).getUrl();
                        LocalRepository.getInstance().setEndpoint(url);
                        if (instancesByPhoneListener != null) {
                            instancesByPhoneListener.onInstanceReceived();
                        }
                    }
                }
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * Only the phone is wrapped into the request body; the listener learns just that sending
     * succeeded.
     */
    @Override
    public void getConfirmationCode(String phone, final ConfirmationCodeListener confirmationCodeListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        GetConfirmationCodeData codeData = new GetConfirmationCodeData(phone);
        RetrofitManager.getAPIService().getConfirmationCode(codeData).enqueue(new RetrofitCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                confirmationCodeListener.onCodeSent();
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * Loads the settings from the router service using the public key and phone.
     */
    @Override
    public void getRegistrationSettings(String publicKey, String phone, final OnRegistrationSettingsListener onRegistrationSettingsListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getRouterAPIMethods().getRegistrationSettings(publicKey, phone).enqueue(new RetrofitCallback<RegistrationSettings>() {
            @Override
            public void onSuccess(Call<RegistrationSettings> call, Response<RegistrationSettings> response) {
                RegistrationSettings settings = response.body();
                // The settings URL replaces the stored endpoint only when it is non-empty. The
                // listener receives the full settings object in either case.
                if (!TextUtils.isEmpty(settings.getUrl())) {
                    LocalRepository.getInstance().setEndpoint(settings.getUrl());
                }
                onRegistrationSettingsListener.onRegistrationSettingsLoaded(settings);
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * Page number and page size are passed through unchanged. The listener gets that page's
     * results together with isHasMore, so it can decide whether to request the next page.
     */
    @Override
    public void getRegistrationAddresses(String publicKey, String phone, int currentPage, int pageSize, final OnRegistrationAddressesListener onRegistrationAddressesListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        RetrofitManager.getRouterAPIMethods().getRegistrationAddresses(publicKey, phone, currentPage, pageSize).enqueue(new RetrofitCallback<PageInfo<ConfigurationItem>>() {
            @Override
            public void onSuccess(Call<PageInfo<ConfigurationItem>> call, Response<PageInfo<ConfigurationItem>> response) {
                onRegistrationAddressesListener.onRegistrationItemsLoaded(response.body().getResults(), response.body().isHasMore());
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }

    /**
     * The phone is not sent; the request carries only the code. The phone is used locally with the
     * returned string to save the registered state, the same way login does.
     */
    @Override
    public void confirmCodeForUpdatePhone(String phone, String code, ActionSuccessListener successListener, MVC.ModelOperations.OnErrorListener onErrorListener) {
        ConfirmPhoneRequest request = new ConfirmPhoneRequest(code);
        RetrofitManager.getAPIService().confirmPhone(request).enqueue(new RetrofitCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                LocalRepository.getInstance().setRegistered(phone, response.body());
                successListener.onSuccessed();
            }

            @Override
            public void onError(MVC.ModelError error) {
                onErrorListener.onError(error);
            }
        });
    }
}
