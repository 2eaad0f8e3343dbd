/*
 * Receives broadcasts carrying a device address and routes them: a set failed-token flag sends the
 * address to onDeviceAddressProblems, otherwise it goes to the abstract onDeviceAddressUpdated,
 * after which a listener built with callOnce unregisters itself.
 */
package com.fenneno.android.push_lite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenneno.android.push_lite.utils.Logger;

public abstract class TokenListener extends BroadcastReceiver {
    private static final String TAG = TokenListener.class.getName();
    private final boolean callOnce;
    private final Logger logger;

    protected TokenListener(Context context) {
        this(context, false);
    }

    protected TokenListener(Context context, boolean callOnce) {
        this.logger = new Logger(context, TAG);
        this.callOnce = callOnce;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        this.logger.d("onReceive: " + intent);
        String address = intent.getStringExtra("key.new.device.address");
        // The address is read before this check, so both callbacks get the same extra, which may
        // be null.
        if (intent.getBooleanExtra("key.failed.token", false)) {
            this.logger.d("onDeviceAddressProblems: " + address);
            onDeviceAddressProblems(address);
            return;
        }
        this.logger.d("onDeviceAddressUpdated to " + address);
        onDeviceAddressUpdated(address);
        // A problem broadcast returns early, so only a successful update unregisters the listener.
        if (this.callOnce) {
            this.logger.d("Called once - destroying " + toString());
            context.unregisterReceiver(this);
        }
    }

    /**
     * Does nothing by default, so subclasses need only implement the update callback.
     */
    public void onDeviceAddressProblems(String newFailedTokenAddress) {
    }

    public abstract void onDeviceAddressUpdated(String str);
}
