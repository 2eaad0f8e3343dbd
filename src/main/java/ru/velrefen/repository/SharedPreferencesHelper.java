/*
 * Persists app settings and session data in one private preferences file named by APP_PREF,
 * opening it through the application context on every call. Writes use apply(), which updates the
 * in-memory values at once and saves to disk in the background. MFMS state is tracked by a stored
 * integer that is compared against MFMS_DATA_VERSION. Resetting that state clears a separate
 * preferences file owned by the push library.
 */
package ru.velrefen.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenneno.android.push_lite.repo.push.local.PreferencesStore;

import ru.velrefen.App;

class SharedPreferencesHelper {

    private static final String APP_PREF = "VelrefenPreferences";
    private static final String PREF_REGISTERED = "Registered";
    private static final String PREF_USER_PHONE = "UserPhone";
    private static final String PREF_AUTH_TOKEN = "AuthToken";
    private static final String PREF_ENDPOINT = "Endpoint";
    private static final String PREF_IS_CHAT_OPENED = "IsChatOpened";
    /**
     * A stored version other than MFMS_DATA_VERSION means the MFMS data must be refreshed. Raising
     * the constant makes every existing install report needsUpdateMfmsData until
     * updateMfmsDataVersion stores the new number.
     */
    private static final String PREF_MFMS_DATA_VERSION = "NeedsUpdateDeviceAddress";
    private static final int MFMS_DATA_VERSION = 2;
    private static final String PREF_HIDE_ADDITIONAL_SERVICES = "hideAdditionalServices";

    private static SharedPreferences init() {
        return App.getContext().getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
    }

    // Endpoint:

    static void setEndpoint(String endpoint) {
        init().edit().putString(PREF_ENDPOINT, endpoint).apply();
    }

    static String getEndpoint() {
        return init().getString(PREF_ENDPOINT, "");
    }

    // Chat:

    static boolean getIsChatOpened() {
        return init().getBoolean(PREF_IS_CHAT_OPENED, false);
    }

    static void setIsChatOpened(boolean isChatOpened) {
        init().edit().putBoolean(PREF_IS_CHAT_OPENED, isChatOpened).apply();
    }

    // Auth:

    static void setRegistered(String phone, String token) {
        // Phone, token and the registered flag go through a single editor, so they are applied
        // together rather than as three separate writes.
        init().edit()
                .putString(PREF_USER_PHONE, phone)
                .putString(PREF_AUTH_TOKEN, token)
                .putBoolean(PREF_REGISTERED, true)
                .apply();
    }

    static boolean isRegistered() {
        return init().getBoolean(PREF_REGISTERED, false);
    }

    static boolean getIsHideAdditionalServices() {
        return init().getBoolean(PREF_HIDE_ADDITIONAL_SERVICES, false);
    }

    static void setHideAdditionalServices() {
        init().edit().putBoolean(PREF_HIDE_ADDITIONAL_SERVICES, true).apply();
    }

    static void clear() {
        // The push library's file is cleared first, then the app's own file. Clearing APP_PREF
        // also removes the stored MFMS version, which then reads back as the default 0.
        resetMfmsData();
        init().edit().clear().apply();
    }

    // MFMS:

    static boolean needsUpdateMfmsData()  {
        // Example: a fresh install or a cleared file yields the default 0, and 0 != 2 returns
        // true. After updateMfmsDataVersion stores 2, it returns false.
        return getMfmsDataVersion() != MFMS_DATA_VERSION;
    }

    static void updateMfmsDataVersion() {
        setMfmsDataVersion(MFMS_DATA_VERSION);
    }

    private static int getMfmsDataVersion() {
        return init().getInt(PREF_MFMS_DATA_VERSION, 0);
    }

    private static void setMfmsDataVersion(int deviceAddressVersion) {
        init().edit().putInt(PREF_MFMS_DATA_VERSION, deviceAddressVersion).apply();
    }

    static void resetMfmsData() {
        // Clears the push library's own preferences file, not APP_PREF, so the stored MFMS version
        // is left as it was.
        App.getContext().getSharedPreferences(PreferencesStore.class.getName(), Context.MODE_PRIVATE).edit().clear().apply();
    }

    // User:

    static String getUserPhone() {
        // Returns null when no phone has been stored, for example before setRegistered or after
        // clear; getAuthToken behaves the same way.
        return init().getString(PREF_USER_PHONE, null);
    }

    static String getAuthToken() {
        return init().getString(PREF_AUTH_TOKEN, null);
    }
}
