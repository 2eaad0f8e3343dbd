package ru.velrefen.helpers;

import android.util.Log;

/**
 * Analytics events of the app: screen views and user actions (category, action, optional label).
 * No analytics service is connected, so each event is written to the log, tagged with the instance
 * endpoint the user works with.
 */
public class AnalyticsHelper {

    private static final String TAG = "Analytics";

    private static String endpoint;

    /**
     * The instance the following events belong to.
     */
    public static synchronized void setEndpoint(String newEndpoint) {
        endpoint = newEndpoint;
    }

    public static void sendScreenEvent(String screenName) {
        log("screen", screenName);
    }

    public static void sendEvent(String category, String action) {
        log("event", category + " / " + action);
    }

    public static void sendEvent(String category, String action, String label) {
        log("event", category + " / " + action + " / " + label);
    }

    private static synchronized void log(String type, String text) {
        Log.i(TAG, type + " [" + endpoint + "] " + text);
    }
}
