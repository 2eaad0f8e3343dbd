package com.fenneno.android.push_lite;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives what Firebase Cloud Messaging delivers: a new push token is registered with the push
 * server, and a push message only says that new messages wait there, so it starts their sync
 * ({@link PushController#notifyMessageUpdateNeeded()}), which hands each to the app's
 * {@link PushBroadcastReceiver}.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        PushRegistrationIntentService.register(this, token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        PushController.getInstance(this).notifyMessageUpdateNeeded();
    }
}
