/*
 * Registers the device's Firebase push token with the push server from a background worker and
 * reports the outcome. Callers start it through one of the static register methods. onHandleIntent
 * then checks for a device uuid and obtains a token, from the intent or from Firebase. It skips
 * when nothing has changed, otherwise calls the remote register API and judges success by the
 * device address stored afterwards. On success the token is saved as the current registration id,
 * so a failed attempt leaves the old id and the next unforced run tries again.
 */
package com.fenneno.android.push_lite;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.exception.PushServerErrorException;
import com.fenneno.android.push_lite.repo.push.local.LitePreferencesStore;
import com.fenneno.android.push_lite.repo.push.remote.api.RegisterPushDevice;
import com.fenneno.android.push_lite.repo.push.remote.model.DeviceAddress;
import com.fenneno.android.push_lite.utils.Logger;
import com.fenneno.android.push_lite.utils.Strings;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Registers the device with the push server: gets the Firebase push token and sends it with the
 * device description. Registration is skipped when the token was already registered and an address
 * is stored, unless forced (after a token refresh).
 *
 * Results are broadcast twice: to {@link PushBroadcastReceiver} subclasses, and with action
 * {@link #ACTION_TOKEN_UPDATED} for {@link TokenListener}s (extras "key.new.device.address" and,
 * on failure, "key.failed.token").
 */
public class PushRegistrationIntentService extends BaseIntentService {

    private static final String TAG = PushRegistrationIntentService.class.getName();

    /**
     * Action of the second result broadcast; tokenUpdated limits it to the app's own package, like
     * the receiver events.
     */
    public static final String ACTION_TOKEN_UPDATED = "com.fenneno.android.push_lite.action.TOKEN_UPDATED";

    private static final String EXTRA_FORCE = "extra.force";
    private static final String EXTRA_TOKEN = "extra.token";
    private static final String KEY_NEW_DEVICE_ADDRESS = "key.new.device.address";
    private static final String KEY_FAILED_TOKEN = "key.failed.token";
    /**
     * Scope passed together with the configured sender id in getPushToken.
     */
    private static final String FCM_SCOPE = "FCM";

    private Logger logger;

    public PushRegistrationIntentService() {
        super("PushRegistrationIntentService");
    }

    /**
     * Unforced: the run does nothing when the token matches the registered one and an address is
     * stored.
     */
    public static void register(Context context) {
        register(context, false);
    }

    /**
     * @param force register even when the current token is already registered
     */
    public static void register(Context context, boolean force) {
        Intent intent = new Intent(context, PushRegistrationIntentService.class).putExtra(EXTRA_FORCE, force);
        startService(context, intent);
    }

    /**
     * Registers the push token the push transport has just handed over (see {@link PushMessagingService}).
     */
    public static void register(Context context, String token) {
        // Forced, because a token handed over by the transport is new and must reach the server
        // even when an address is already stored.
        Intent intent = new Intent(context, PushRegistrationIntentService.class)
                .putExtra(EXTRA_FORCE, true)
                .putExtra(EXTRA_TOKEN, token);
        startService(context, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here so that every onHandleIntent call can log; it uses the application context.
        logger = new Logger(getApplicationContext(), TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        super.onHandleIntent(intent);
        // A null intent carries no request, so nothing is sent or broadcast.
        if (intent == null) {
            return;
        }
        boolean force = intent.getBooleanExtra(EXTRA_FORCE, false);
        LitePreferencesStore preferences = pushRepo.getLocalPreferences();
        // Without a device uuid nothing is sent and no event is broadcast, so listeners hear
        // nothing from this run.
        if (preferences.getDeviceUuid() == null) {
            logger.d("No deviceUuid, registration skipped");
            return;
        }

        String token = intent.getStringExtra(EXTRA_TOKEN);
        try {
            // An absent or empty token extra, as from the two register overloads without a token,
            // makes the service fetch one itself.
            if (TextUtils.isEmpty(token)) token = getPushToken();
        } catch (Exception e) {
            logger.e("Can`t get push token: " + e);
            PushBroadcastReceiver.sendError(this, "Can`t get push token: " + e.getMessage());
            return;
        }
        if (TextUtils.isEmpty(token)) {
            logger.e("Empty push token");
            PushBroadcastReceiver.sendError(this, "Empty push token");
            return;
        }

        DeviceAddress oldAddress = preferences.getDeviceAddress();
        // Example: an unforced run whose token "T" equals the current registration id, with an
        // address stored, returns here with no broadcast; with no stored address, or in a forced
        // run, it goes on to register.
        if (!force && oldAddress != null && token.equals(preferences.getCurrentRegistrationId())) {
            logger.d("Token already registered");
            return;
        }

        try {
            RegisterPushDevice.Response response = pushRepo.getRemoteApi().register(this, token);
            // The address is read back from the preferences after the call, not from the response,
            // so success means the store holds an address once register returns.
            DeviceAddress newAddress = preferences.getDeviceAddress();
            // oldAddress was captured before the call, and it is what the failure broadcast
            // reports.
            if (response == null || newAddress == null) {
                onRegistrationFailed(oldAddress, PushServerErrorException.DEVICE_ADDRESS_INVALID);
                return;
            }
            // Saved only after success; this is the value the skip check above compares against.
            preferences.setCurrentRegistrationId(token);
            logger.d("Registered, device address " + newAddress.deviceAddress);
            sendBroadcast(tokenUpdated(newAddress.deviceAddress, false));
            PushBroadcastReceiver.sendStatusChanged(this, PushBroadcastReceiver.STATUS_REGISTERED);
            // Example: old address "a1" and new "a1" send only the token and status events; an old
            // null or "a2" adds an address-changed event.
            if (oldAddress == null || !Strings.equals(oldAddress.deviceAddress, newAddress.deviceAddress)) {
                PushBroadcastReceiver.sendDeviceAddressChanged(this, newAddress.deviceAddress);
            }
        } catch (PushServerErrorException e) {
            onRegistrationFailed(oldAddress, e.getErrorCode());
        }
    }

    private void onRegistrationFailed(@Nullable DeviceAddress address, String errorCode) {
        logger.e("Registration failed: " + errorCode);
        // On failure, listeners get the address from before the attempt (null if none was stored)
        // with the failed flag set, then the registration-failed status and the error code.
        sendBroadcast(tokenUpdated(address == null ? null : address.deviceAddress, true));
        PushBroadcastReceiver.sendStatusChanged(this, PushBroadcastReceiver.STATUS_REGISTRATION_FAILED);
        PushBroadcastReceiver.sendDeviceAddressProblems(this, errorCode);
    }

    private Intent tokenUpdated(@Nullable String deviceAddress, boolean failed) {
        return new Intent(ACTION_TOKEN_UPDATED)
                .setPackage(getPackageName())
                .putExtra(KEY_NEW_DEVICE_ADDRESS, deviceAddress)
                .putExtra(KEY_FAILED_TOKEN, failed);
    }

    /**
     * Blocking; runs on the service's worker thread. Uses the configured sender id when there is
     * one, otherwise the token of the default Firebase app.
     */
    private String getPushToken() throws Exception {
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        String senderId = configuration.getSenderId();
        if (senderId != null) {
            return instanceId.getToken(senderId, FCM_SCOPE);
        }
        // Tasks.await blocks this worker thread until the task ends and throws if it fails, which
        // the caller turns into an error event.
        return Tasks.await(instanceId.getInstanceId()).getToken();
    }
}
