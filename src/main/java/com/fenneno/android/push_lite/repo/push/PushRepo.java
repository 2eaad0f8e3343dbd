package com.fenneno.android.push_lite.repo.push;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenneno.android.push_lite.repo.push.local.LitePreferencesStore;
import com.fenneno.android.push_lite.repo.push.local.PreferencesStore;
import com.fenneno.android.push_lite.repo.push.remote.LitePushApi;
import com.fenneno.android.push_lite.repo.push.remote.LitePushApiImpl;

/**
 * The library's data: the device state kept on the phone and the push server API, which shares
 * that state.
 */
public class PushRepo {

    private final LitePreferencesStore localPreferences;
    private final LitePushApi remoteApi;

    public PushRepo(@NonNull Context context) {
        localPreferences = new PreferencesStore(context);
        remoteApi = new LitePushApiImpl(context, localPreferences);
    }

    @NonNull
    public LitePreferencesStore getLocalPreferences() {
        return localPreferences;
    }

    @NonNull
    public LitePushApi getRemoteApi() {
        return remoteApi;
    }
}
