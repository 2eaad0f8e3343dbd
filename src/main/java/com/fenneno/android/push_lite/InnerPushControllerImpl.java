package com.fenneno.android.push_lite;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.exception.PushServerErrorException;
import com.fenneno.android.push_lite.repo.config.Configuration;
import com.fenneno.android.push_lite.repo.config.ConfigurationWrapper;
import com.fenneno.android.push_lite.repo.location.LocationProvider;
import com.fenneno.android.push_lite.repo.push.PushRepo;
import com.fenneno.android.push_lite.repo.push.PushRepoWrapper;
import com.fenneno.android.push_lite.repo.push.remote.api.InMessageSend;
import com.fenneno.android.push_lite.repo.push.remote.model.DeviceAddress;
import com.fenneno.android.push_lite.utils.Logger;

/**
 * Controller backed by the PushRepo and Configuration shared through their wrappers. Registration
 * and message notifications go to intent services, while message sending goes through the remote
 * API.
 */
public class InnerPushControllerImpl implements LitePushController {

    public static final String TAG = InnerPushControllerImpl.class.getCanonicalName();

    protected PushRepo pushRepo ;
    protected Configuration configuration;
    protected final Logger log;
    protected final Context appContext;
    private LocationProvider locationProvider;

    protected InnerPushControllerImpl(Context context) {
        pushRepo = PushRepoWrapper.getInstance(context).get();
        configuration = ConfigurationWrapper.getInstance(context).get();
        // Only the application context is kept, so a caller passing an Activity does not have it
        // retained here.
        appContext = context.getApplicationContext();
        this.log = new Logger(context, TAG);
        this.log.d("Push controller created");
    }

    @Override
    public void init() {
        log.d("Call init");
        // Registration needs a device id. Without one, init does nothing and registration waits
        // for setDeviceUid.
        if (pushRepo.getLocalPreferences().getDeviceUuid() == null) {
            log.d("Can`t perform init due empty deviceUuid");
            return;
        }
        log.d("start PushRegistrationIntentService.register");
        PushRegistrationIntentService.register(appContext);
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    @Nullable
    public String getDeviceUid() {
        log.d("Call getDeviceUid");
        return pushRepo.getLocalPreferences().getDeviceUuid();
    }

    /**
     *  Save device identification.
     *  Registration starts when the saved value is not null.
     *
     *  @param deviceUid Device identification
     */
    @Override
    @SuppressWarnings("unused")
    public void setDeviceUid(String deviceUid) {
        log.d("Call setDeviceUid: " + deviceUid);
        pushRepo.getLocalPreferences().setDeviceUuid(deviceUid);
        // The stored value is read back instead of checking the argument, so the decision follows
        // what the preferences hold. Saving null clears the id and skips registration.
        if (pushRepo.getLocalPreferences().getDeviceUuid() == null) {
            log.d("Can`t perform notifyMessageUpdateNeeded due empty deviceUuid");
            return;
        }
        log.d("start PushRegistrationIntentService.register");
        PushRegistrationIntentService.register(appContext);
    }

    /**
     * Reset message counter in sync mode
     *
     * @throws PushServerErrorException in case server return error message
     */
    @Override
    @SuppressWarnings("unused")
    public void resetCounterSync() throws PushServerErrorException {
        log.d("Call resetCounterSync");
        // Runs on the calling thread and passes the stored address as is. Server errors reach the
        // caller as PushServerErrorException.
        pushRepo.getRemoteApi().resetCounterSync(
                pushRepo.getLocalPreferences().getDeviceAddress());
    }

    /**
     * Notify Push processor that messages were received.
     * Does nothing while there is no device address.
     */
    @Override
    @SuppressWarnings("unused")
    public void notifyMessageUpdateNeeded() {
        log.d("Call notifyMessageUpdateNeeded");
        // Without a stored address there is nothing to report, so no service is started.
        if (pushRepo.getLocalPreferences().getDeviceAddress() == null) {
            log.d("Can`t perform notifyMessageUpdateNeeded due empty deviceAddress");
            return;
        }
        log.d("Send message received force = true, serverId = null ");
        // The configured service class decides which service performs the update.
        PushServerIntentService.sendMessageReceived(appContext, configuration.getServiceClass(), null);
    }

    /**
     * Notify Push processor message was read.
     */
    @Override
    @SuppressWarnings("unused")
    public void notifyMessageRead(String serverId) {
        log.d("Call notifyMessageRead: " + serverId);
        // The serverId is passed through as given, without the device-address check that
        // notifyMessageUpdateNeeded makes.
        PushServerIntentService.sendMessageRead(appContext, configuration.getServiceClass(), serverId);
    }

    /**
     * Get address used to receive message
     *
     * @return String value or null
     */
    @Override
    @SuppressWarnings("WeakerAccess")
    @Nullable
    public String getDeviceAddress() {
        log.d("Call getDeviceAddress");
        DeviceAddress deviceAddress = pushRepo.getLocalPreferences().getDeviceAddress();
        // Unwraps the stored DeviceAddress to its string, and returns null when nothing is stored.
        return deviceAddress==null ? null : deviceAddress.deviceAddress;
    }

    /**
     * Send message SYNCHRONOUSLY to the push server.
     *
     * @param text message text
     * @param receivedAlready message flag passed to the server
     *
     * @return server response
     * @throws PushServerErrorException in case server return error message
     */
    @Override
    @SuppressWarnings("WeakerAccess")
    @NonNull
    public InMessageSend.Response sendMessage(@NonNull String text, boolean receivedAlready) throws PushServerErrorException {
        log.d("Call sendMessage: content = " + text + " isSystem =" + receivedAlready);
        return pushRepo.getRemoteApi().sendMessage(text, receivedAlready);
    }

    /**
     * Send message ASYNCHRONOUSLY to the push server.
     *
     * @param text message text
     * @param receivedAlready message flag passed to the server
     * @param callback RequestCallback that receives the result or the error
     */
    @Override
    @SuppressWarnings("WeakerAccess")
    public void sendMessageAsync(@NonNull String text, boolean receivedAlready,
                                 final RequestCallback<InMessageSend.Response, PushServerErrorException> callback ) {
        log.d("Call sendMessageAsync: content = " + text + " isSystem =" + receivedAlready);
        // The wrapper forwards both outcomes unchanged. A null callback is not rejected here and
        // fails only when a result or error arrives.
        pushRepo.getRemoteApi().sendMessageAsync(text, receivedAlready,
                new RequestCallback<InMessageSend.Response, PushServerErrorException>() {
                    @Override
                    public void onResult(InMessageSend.Response response) {
                        callback.onResult(response);
                    }

                    @Override
                    public void onError(PushServerErrorException e) {
                        callback.onError(e);
                    }
                });

    }


    /**
     * Set geolocation provider, that will return any actual information
     * about mobile coordinates
     *
     * @param locationProvider - provider instance. Can be null.
     */
    @Override
    @SuppressWarnings("unused")
    public void setLocationProvider(@Nullable LocationProvider locationProvider) {
        // Only stored. Nothing in this class reads the provider.
        this.locationProvider=locationProvider;
    }

    /**
     * Get geolocation provider
     *
     * @return provider or null
     */
    @Override
    @SuppressWarnings("WeakerAccess")
    @Nullable
    public LocationProvider getLocationProvider() {
        return this.locationProvider;
    }


    /**
     * Return lib version
     *
     * @return version
     */
    @Override
    @SuppressWarnings("unused")
    @Nullable
    public String getVersion() { return "2.6.21"; }
}
