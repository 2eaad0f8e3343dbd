/*
 * Model contract for sign-up, sign-in and linking addresses to an account. It covers phone codes,
 * tenant registration, paged registration addresses and their settings, ownership checks, account
 * search, add-address requests and phone change confirmation. Each call takes a success listener
 * and OnErrorListener. Some calls also take a listener for an expected non-error outcome, such as
 * a wrong code or an item that was not found, so that outcome stays apart from real failures.
 */
package ru.velrefen.mvc.model_operations;

import androidx.annotation.Nullable;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AccountSystemSettings;
import ru.velrefen.repository.models.AddAddressRequestData;
import ru.velrefen.repository.models.AisAccount;
import ru.velrefen.repository.models.CheckOwnerData;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.FindAccountsData;
import ru.velrefen.repository.models.RegisterTenantInfo;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.repository.models.RegistrationSettings;
import ru.velrefen.repository.models.User;
import ru.velrefen.repository.models.VerificationData;

public interface LoginModelOperations extends MVC.ModelOperations {
    void register(RegisterTenantInfo registrationData, RegisterTenantListener successListener, OnErrorListener errorListener);

    void getConfirmationCode(String phone, ConfirmationCodeListener successListener, OnErrorListener errorListener);

    /**
     * A wrong code goes to WrongCodeListener instead of the error listener, so the screen can ask
     * again. Success is reported through ActionSuccessListener.
     */
    void login(RegistrationData data, String code, ActionSuccessListener successListener,
               WrongCodeListener wrongCodeListener, OnErrorListener errorListener);

    void getInstancesByPhone(String phone, InstancesByPhoneListener successListener, OnErrorListener errorListener);

    /**
     * offset and limit page the addresses for the given city and street; the listener's hasNext
     * tells whether more follow.
     */
    void getRegistrationAddresses(String city, String street, int offset, int limit, OnRegistrationAddressesListener successListener,
                                  OnErrorListener errorListener);

    void getRegistrationSettings(String city, String street, OnRegistrationSettingsListener successListener,
                                 OnErrorListener errorListener);

    /**
     * The listener gets a boolean, so a wrong sum is a normal result rather than an error.
     */
    void checkAccountSum(VerificationData data, SumCorrectnessListener successListener,
                         OnErrorListener errorListener);

    void findAccounts(FindAccountsData data, FindAccountsListener successListener,
                      OnErrorListener errorListener);

    void sendAddAddressResponse(AddAddressRequestData data, SendAddAddressResponseListener successListener,
                                OnErrorListener errorListener);

    /**
     * An address that is not found goes to itemNotFoundListener rather than the error listener.
     */
    void checkAddress(CheckOwnerData data, CheckOwnerListener successListener,
                      ItemNotFoundListener itemNotFoundListener, OnErrorListener errorListener);

    /**
     * Uses the same ActionSuccessListener as login, whose callback carries no data.
     */
    void confirmCodeForUpdatePhone(String phone, String code,
                                   ActionSuccessListener successListener,
                                   OnErrorListener errorListener);

    interface RegisterTenantListener {
        void onTenantRegistered(User tenant);
    }

    interface ConfirmationCodeListener {
        void onCodeSent();
    }

    interface WrongCodeListener {
        void onWrongCode();
    }

    interface LoginListener {
        void onLoggedIn();
    }

    interface InstancesByPhoneListener {
        /**
         * The callback gets no value, so the call only signals that the lookup finished.
         */
        void onInstanceReceived();
    }

    interface ActionSuccessListener {
        void onSuccessed();
    }

    interface OnInstanceLoadListener {
        void onInstanceLoaded(String instance);
    }

    interface OnAccountSystemSettingsListener {
        /**
         * The settings may be null, so a listener must check before reading them.
         */
        void onAccountSystemSettingsLoaded(@Nullable AccountSystemSettings accountSystemSettings);
    }

    interface OnRegistrationAddressesListener {
        /**
         * hasNext tells the pager whether another page of addresses exists beyond this one.
         */
        void onRegistrationItemsLoaded(List<ConfigurationItem> addresses, boolean hasNext);
    }

    interface OnRegistrationSettingsListener {
        void onRegistrationSettingsLoaded(RegistrationSettings registrationSettings);
    }

    interface SumCorrectnessListener {
        /**
         * sumIsCorrect is false when the entered sum does not match, which is still a success
         * callback.
         */
        void onSumChecked(boolean sumIsCorrect);
    }

    interface FindAccountsListener {
        void onAccountFound(List<AisAccount> accounts);
    }

    interface CheckOwnerListener {
        void onOwnerChecked(ConfigurationItem configurationItem);
    }

    interface ItemNotFoundListener {
        void onItemNotFound();
    }

    interface SendAddAddressResponseListener {
        void onAddAddressSent();
    }
}
