/*
 * Base IntentService that gives subclasses the shared push repository and configuration, and keeps
 * a start request working when a plain background start is refused. startService first tries a
 * normal start; on API 26+ a refused start is retried with startForegroundService and the
 * IS_FOREGROUND extra. onHandleIntent reads that extra and promotes the service with
 * startForeground.
 */
package com.fenneno.android.push_lite;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.repo.config.Configuration;
import com.fenneno.android.push_lite.repo.config.ConfigurationWrapper;
import com.fenneno.android.push_lite.repo.push.PushRepo;
import com.fenneno.android.push_lite.repo.push.PushRepoWrapper;
import com.fenneno.android.push_lite.utils.Logger;

public class BaseIntentService extends IntentService {

    private static final String IS_FOREGROUND = "IS_FOREGROUND";
    /**
     * Fixed notification id used for every startForeground call from this service.
     */
    private static final int FOREGROUND_ID = 2772;

    protected PushRepo pushRepo;
    protected Configuration configuration;

    private Logger log;

    public BaseIntentService(String name) {
        super(name);
    }

    /**
     * Below API 26 the IllegalStateException is swallowed and the service is not started.
     */
    protected static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Background start is not allowed; fall back to a foreground service
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent.putExtra(IS_FOREGROUND, true));
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        log = new Logger(getApplicationContext(), getClass().getCanonicalName());
        // Set in onCreate, so configuration is ready before onHandleIntent reads its notification
        // channel.
        pushRepo = PushRepoWrapper.getInstance(this).get();
        configuration = ConfigurationWrapper.getInstance(this).get();
    }

    @Override
    protected void onHandleIntent(@androidx.annotation.Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only the fallback in startService sets this extra, so services started normally
            // never post a notification.
            if (intent.getBooleanExtra(IS_FOREGROUND, false)) {
                NotificationChannel ch = configuration.getNotificationChannel();
                // With no configured channel, an empty Notification is posted.
                if (ch == null) {
                    startForeground(FOREGROUND_ID, new Notification());
                } else {
                    startForeground(FOREGROUND_ID, new Notification.Builder(this, ch.getId()).build());
                }
            }
        }
    }
}
