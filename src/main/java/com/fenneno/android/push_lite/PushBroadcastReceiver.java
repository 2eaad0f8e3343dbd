package com.fenneno.android.push_lite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of the app's receiver of library events. The library sends them as broadcasts with action
 * {@link #ACTION_PUSH_EVENT}, limited to the app's own package; the app declares its subclass in
 * the manifest with an intent filter for that action.
 */
public abstract class PushBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_EVENT = "com.fenneno.android.push_lite.action.PUSH_EVENT";

    /**
     * Status sent after the device was registered with the push server.
     */
    public static final String STATUS_REGISTERED = "REGISTERED";
    /**
     * Status sent when registration with the push server failed.
     */
    public static final String STATUS_REGISTRATION_FAILED = "REGISTRATION_FAILED";

    private static final String KEY_EVENT = "key.event";
    private static final String KEY_TEXT = "key.text";
    private static final String KEY_EXTRA = "key.extra";

    private static final String EVENT_NEW_PUSH = "NEW_PUSH";
    private static final String EVENT_STATUS_CHANGED = "STATUS_CHANGED";
    private static final String EVENT_DEVICE_ADDRESS_CHANGED = "DEVICE_ADDRESS_CHANGED";
    private static final String EVENT_DEVICE_ADDRESS_PROBLEMS = "DEVICE_ADDRESS_PROBLEMS";
    private static final String EVENT_ERROR = "ERROR";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_PUSH_EVENT.equals(intent.getAction())) {
            return;
        }
        String event = intent.getStringExtra(KEY_EVENT);
        String text = intent.getStringExtra(KEY_TEXT);
        if (EVENT_NEW_PUSH.equals(event)) {
            Bundle extra = intent.getBundleExtra(KEY_EXTRA);
            onNewPushNotification(context, text, extra != null ? extra : new Bundle());
        } else if (EVENT_STATUS_CHANGED.equals(event)) {
            onStatusChanged(context, text);
        } else if (EVENT_DEVICE_ADDRESS_CHANGED.equals(event)) {
            onDeviceAddressChanged(context, text);
        } else if (EVENT_DEVICE_ADDRESS_PROBLEMS.equals(event)) {
            onDeviceAddressProblems(context, text);
        } else if (EVENT_ERROR.equals(event)) {
            onError(context, text);
        }
    }

    /**
     * A new message arrived.
     *
     * @param pushNotificationText text of the message
     * @param extra                the message attributes (e.g. "type", "entityId") and its "messageId"
     */
    public abstract void onNewPushNotification(Context context, String pushNotificationText, Bundle extra);

    /**
     * @param pushControllerStatus {@link #STATUS_REGISTERED} or {@link #STATUS_REGISTRATION_FAILED}
     */
    public abstract void onStatusChanged(Context context, String pushControllerStatus);

    /**
     * The push server gave this device a new address.
     */
    public abstract void onDeviceAddressChanged(Context context, String deviceAddress);

    /**
     * Registering the device address failed; errorMessage is the server's error code.
     */
    public abstract void onDeviceAddressProblems(Context context, String errorMessage);

    /**
     * The library could not do its work (e.g. no push token).
     */
    public abstract void onError(Context context, String errorMessage);

    static void sendNewPush(@NonNull Context context, @Nullable String text, @NonNull Bundle extra) {
        send(context, event(context, EVENT_NEW_PUSH, text).putExtra(KEY_EXTRA, extra));
    }

    static void sendStatusChanged(@NonNull Context context, @NonNull String status) {
        send(context, event(context, EVENT_STATUS_CHANGED, status));
    }

    static void sendDeviceAddressChanged(@NonNull Context context, @NonNull String deviceAddress) {
        send(context, event(context, EVENT_DEVICE_ADDRESS_CHANGED, deviceAddress));
    }

    static void sendDeviceAddressProblems(@NonNull Context context, @Nullable String errorMessage) {
        send(context, event(context, EVENT_DEVICE_ADDRESS_PROBLEMS, errorMessage));
    }

    static void sendError(@NonNull Context context, @Nullable String errorMessage) {
        send(context, event(context, EVENT_ERROR, errorMessage));
    }

    private static Intent event(Context context, String event, String text) {
        return new Intent(ACTION_PUSH_EVENT)
                .setPackage(context.getPackageName())
                .putExtra(KEY_EVENT, event)
                .putExtra(KEY_TEXT, text);
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }
}
