/*
 * Application subclass that sets up process-wide services at start and keeps the application
 * context in a static field for static helpers. onCreate starts Crashlytics through Fabric, stores
 * the context, resets stored Mfms data and updates its version when LocalRepository reports an
 * update is needed, passes a non-empty stored endpoint to AnalyticsHelper, then initializes
 * PushController.
 */
package ru.velrefen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.fenneno.android.push_lite.PushController;

import io.fabric.sdk.android.Fabric;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.repository.LocalRepository;

public class App extends MultiDexApplication {

    public static final int MAX_IMAGE_WIDTH = 640;
    public static final int MAX_IMAGE_HEIGHT = 640;

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    private static Toast sToast;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.Builder builder = new Fabric.Builder(this);
        builder.kits(new Crashlytics());
        Fabric.with(builder.build());
        // getContext, getRouterContext and showToast all read this field, so they must only run
        // after onCreate has set it.
        sContext = getApplicationContext();
        if (LocalRepository.getInstance().needsUpdateMfmsData()) {
            LocalRepository.getInstance().resetMfmsData();
            LocalRepository.getInstance().updateMfmsDataVersion();
        }
        String endpoint = LocalRepository.getInstance().getEndpoint();
        if(!TextUtils.isEmpty(endpoint)) AnalyticsHelper.setEndpoint(endpoint);
        PushController.getInstance(this).init();
    }

    public static String getRouterContext() {
        return sContext.getString(R.string.router_context);
    }

    public static Context getContext() {
        return sContext;
    }

    public static void showToast(String text) {
        // Cancelling the previous toast keeps at most one toast from this helper on screen; a new
        // call replaces the message instead of queuing behind it.
        if (sToast != null)
            sToast.cancel();
        sToast = Toast.makeText(getContext(), text, Toast.LENGTH_LONG);
        sToast.show();
    }
}
