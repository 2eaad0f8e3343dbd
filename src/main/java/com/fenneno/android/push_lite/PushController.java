/*
 * Holds one process-wide instance that forwards each LitePushController call unchanged to an
 * InnerPushControllerImpl built from the first Context it receives. Callers get it through
 * getInstance, and return values, nulls and thrown PushServerErrorException come straight from the
 * inner controller, so the actual behaviour lives there.
 */
package com.fenneno.android.push_lite;

import android.content.Context;

import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.exception.PushServerErrorException;
import com.fenneno.android.push_lite.repo.location.LocationProvider;
import com.fenneno.android.push_lite.repo.push.remote.api.InMessageSend;

/**
 * The public SDK init and controller class
 */
public class PushController implements LitePushController {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process, so later
     * Context arguments are ignored.
     */
    private static PushController INSTANCE;

    /**
     * Typed as the interface so the forwarding methods need no knowledge of the implementation;
     * assigned once in the constructor.
     */
    private LitePushController pushController;

    private PushController(Context context) {
        pushController = new InnerPushControllerImpl(context);
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build separate
     * instances.
     */
    public static synchronized PushController getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PushController(context);
        }
        return INSTANCE;
    }

    @Override
    public void init() {
        pushController.init();
    }

    @Override
    @Nullable
    public String getDeviceUid() {
        return pushController.getDeviceUid();
    }

    @Override
    public void setDeviceUid(String deviceUid) {
        pushController.setDeviceUid(deviceUid);
    }

    @Override
    public void resetCounterSync() throws PushServerErrorException {
        pushController.resetCounterSync();
    }

    @Override
    public void notifyMessageUpdateNeeded() {
        pushController.notifyMessageUpdateNeeded();
    }

    @Override
    public void notifyMessageRead(String messageId) {
        pushController.notifyMessageRead(messageId);
    }

    @Override
    public String getDeviceAddress() {
        return pushController.getDeviceAddress();
    }

    @Override
    public InMessageSend.Response sendMessage(String message, boolean withLocation) throws PushServerErrorException {
        return pushController.sendMessage(message, withLocation);
    }

    /**
     * Passes the callback on as given; whether it runs, and on which thread, is decided by the
     * inner controller.
     */
    @Override
    public void sendMessageAsync(String message, boolean withLocation, RequestCallback<InMessageSend.Response,
            PushServerErrorException> callback) {
        pushController.sendMessageAsync(message, withLocation, callback);
    }

    @Override
    public String getVersion() {
        return pushController.getVersion();
    }

    @Override
    public LocationProvider getLocationProvider() {
        return pushController.getLocationProvider();
    }

    @Override
    public void setLocationProvider(LocationProvider locationProvider) {
        pushController.setLocationProvider(locationProvider);
    }

}
