/*
 * Reacts to Firebase token refreshes by logging the event and asking PushRegistrationIntentService
 * to register again, with its second argument set to true.
 */
package com.fenneno.android.push_lite;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.fenneno.android.push_lite.utils.Logger;

/**
 * Gets called whenever the push token is refreshed and forces a token update
 */
public class PushInstanceIDListenerService extends FirebaseInstanceIdService {

    private static final String TAG = PushInstanceIDListenerService.class.getName();

    private Logger logger;

    @Override
    public void onTokenRefresh() {
        // The logger is built on the first refresh and reused by later ones.
        if(logger == null){
            logger = new Logger(getApplicationContext(), TAG);
        }

        logger.d("Push token refreshed");
        logger.d("Start token force update");
        PushRegistrationIntentService.register(this, true);
    }

}
