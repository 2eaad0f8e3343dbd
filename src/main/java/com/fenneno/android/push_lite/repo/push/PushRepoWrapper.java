/*
 * Keeps one wrapper per process in a static field and builds its PushRepo only on the first get(),
 * so the context from the first getInstance call is the one every later repo uses.
 */
package com.fenneno.android.push_lite.repo.push;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Holds the one PushRepo of the process, created on the first get() from the application context.
 */
public final class PushRepoWrapper {

    private static PushRepoWrapper instance;

    private final Context appContext;
    private PushRepo pushRepo;

    private PushRepoWrapper(Context appContext) {
        this.appContext = appContext;
    }

    @NonNull
    public static synchronized PushRepoWrapper getInstance(@NonNull Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            // Later calls ignore their argument; the application context is kept when there is
            // one, else the given context.
            instance = new PushRepoWrapper(appContext != null ? appContext : context);
        }
        return instance;
    }

    @NonNull
    public synchronized PushRepo get() {
        if (pushRepo == null) {
            pushRepo = new PushRepo(appContext);
        }
        return pushRepo;
    }
}
