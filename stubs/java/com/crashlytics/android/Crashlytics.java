package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for com.crashlytics.android.Crashlytics (not served here): once started by Fabric,
 * records every uncaught exception in the log (there is no report server here) and then hands it
 * to the handler that was installed before.
 */
public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    @Override
    protected void onInitialize(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final String packageName = context.getPackageName();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Log.e(TAG, "Crash in " + packageName + " on thread " + thread.getName(), throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
