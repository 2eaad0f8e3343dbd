package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's io.fabric.sdk.android.Kit (not served here): one service that Fabric
 * starts once for the application.
 */
public abstract class Kit {

    /**
     * Starts the kit with the application context.
     */
    protected abstract void onInitialize(Context context);
}
