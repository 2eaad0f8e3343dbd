package com.fenneno.android.push_lite;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.exception.PushServerErrorException;
import com.fenneno.android.push_lite.repo.location.LocationProvider;
import com.fenneno.android.push_lite.repo.push.remote.api.InMessageSend;

/**
 * Push service controller API.
 *
 */
public interface LitePushController {

    /**
     * Start push registration when device identification is set.
     *
     */
    void init();

    /**
     *  Return device identification.
     *
     *  @return String value or NULL
     */
    @Nullable
    String getDeviceUid();

    /**
     *  Save device identification.
     *  Registration starts when the saved value is not null.
     *
     *  @param deviceUid Device identification
     */
    void setDeviceUid(String deviceUid);

    /**
     * Reset message counter in sync mode
     *
     * @throws PushServerErrorException in case server return error message
     */
    void resetCounterSync() throws PushServerErrorException;

    /**
     * Notify Push processor that messages were received.
     * Does nothing while there is no device address.
     */
    void notifyMessageUpdateNeeded();


    /**
     * Notify Push processor message was read.
     */
    @SuppressWarnings("unused")
    void notifyMessageRead(String serverId);


    /**
     * Get address used to receive message
     *
     * @return String value or null
     */
    @Nullable
    String getDeviceAddress();

    /**
     * Send message SYNCHRONOUSLY to the push server.
     *
     * @param text message text
     * @param receivedAlready message flag passed to the server
     *
     * @return server response
     * @throws PushServerErrorException in case server return error message
     */
    @NonNull
    InMessageSend.Response sendMessage(@NonNull String text, boolean receivedAlready) throws PushServerErrorException;

    /**
     * Send message ASYNCHRONOUSLY to the push server.
     *
     * @param text message text
     * @param receivedAlready message flag passed to the server
     * @param callback RequestCallback that receives the result or the error
     */
    @SuppressWarnings("WeakerAccess")
    void sendMessageAsync(@NonNull String text, boolean receivedAlready,
                                 final RequestCallback<InMessageSend.Response, PushServerErrorException> callback );

    /**
     * Set geolocation provider, that will return any actual information
     * about mobile coordinates
     *
     * @param locationProvider - provider instance. Can be null.
     */
    void setLocationProvider(@Nullable LocationProvider locationProvider);

    /**
     * Get geolocation provider
     *
     * @return provider or null
     */
    @Nullable
    LocationProvider getLocationProvider();

    /**
     * Return lib version
     *
     * @return version
     */
    @Nullable
    String getVersion();



}
