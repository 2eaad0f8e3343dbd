/*
 * Turns push library callbacks into app work: a new push becomes an intent queued to
 * NotificationService, a device address change becomes a local broadcast, and status changes,
 * address problems and errors are only logged. No state is kept between callbacks.
 */
package ru.velrefen.pushes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenneno.android.push_lite.PushBroadcastReceiver;

public class MfmsPushBroadcastReceiver extends PushBroadcastReceiver {
    public static final String TAG = MfmsPushBroadcastReceiver.class.getCanonicalName();
    /**
     * Built from the class name, so the action string is unique to this receiver.
     */
    public static final String DEVICE_ADDRESS_CHANGED_ACTION = TAG + ".DEVICE_ADDRESS_CHANGED_ACTION";

    public MfmsPushBroadcastReceiver() {
    }

    /**
     * Copies the entity id, type and message id from the push extras under the service's own keys,
     * with the text as the message; the service shows the push only when both the message and the
     * push id are present.
     */
    @Override
    public void onNewPushNotification(Context context, String pushNotificationText, Bundle extra) {
        Log.d(TAG, ("NEW PUSH NOTIFICATION: " + pushNotificationText));
        Intent notificationIntent = new Intent(context, NotificationService.class);
        notificationIntent.putExtra(NotificationService.ENTITY_ID_EXTRA, extra.getString("entityId"));
        notificationIntent.putExtra(NotificationService.PUSH_TYPE_EXTRA, extra.getString("type"));
        notificationIntent.putExtra(NotificationService.MESSAGE_EXTRA, pushNotificationText);
        notificationIntent.putExtra(NotificationService.PUSH_ID_EXTRA, extra.getString("messageId"));
        NotificationService.enqueueWork(context, notificationIntent);
    }

    @Override
    public void onStatusChanged(Context context, String pushControllerStatus) {
        Log.d(TAG, "STATUS CHANGED: " + pushControllerStatus);
    }

    @Override
    public void onDeviceAddressChanged(Context context, String deviceAddress) {
        Log.d(TAG, "ON DEVICE ADDRESS CHANGED: " + deviceAddress);
        // The broadcast carries no extras, so listeners learn only that the address changed.
        Intent intent = new Intent().setAction(DEVICE_ADDRESS_CHANGED_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onDeviceAddressProblems(Context context, String errorMessage) {
        Log.d(TAG, "ON DEVICE ADDRESS PROBLEMS: " + errorMessage);
    }

    @Override
    public void onError(Context context, String errorMessage) {
        Log.d(TAG, "ERROR: " + errorMessage);

    }
}
