/*
 * Process-wide holder that builds the library's Configuration lazily from the app's resources and
 * caches it. getInstance keeps the first caller's application context. get reads the configuration
 * on its first call. The helpers at the end resolve resources by name in the package that
 * CommonUtils reports, so a missing resource yields null or false.
 */
package com.fenneno.android.push_lite.repo.config;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.PushServerIntentService;
import com.fenneno.android.push_lite.utils.CommonUtils;
import com.fenneno.android.push_lite.utils.ProviderUidUtils;

/**
 * Holds the one Configuration of the process. It is read on the first get() from the app's
 * resources, looked up by name: push_server_url, push_server_id, push_provider_key (strings),
 * push_logging_enabled, push_use_default_device_uid, push_messages_enrichment (bools), the
 * google-services string gcm_defaultSenderId and the notification channel name plib_notifications.
 * Missing optional resources leave their setting empty or false.
 */
public final class ConfigurationWrapper {

    /**
     * Used both as the channel id and as the name of the string resource that holds the channel's
     * visible name.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "plib_notifications";
    private static final String RECEIVE_PERMISSION_POSTFIX = ".permission.pushserver.RECEIVE";

    private static ConfigurationWrapper instance;

    private final Context appContext;
    private Configuration configuration;

    private ConfigurationWrapper(Context appContext) {
        this.appContext = appContext;
    }

    @NonNull
    public static synchronized ConfigurationWrapper getInstance(@NonNull Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new ConfigurationWrapper(appContext != null ? appContext : context);
        }
        return instance;
    }

    @NonNull
    public synchronized Configuration get() {
        if (configuration == null) {
            configuration = read(appContext);
        }
        return configuration;
    }

    private static Configuration read(Context context) {
        String packageName = CommonUtils.getPackageName(context);
        // An empty or missing push_server_id leaves the primary server without an id, and so
        // without a server list. The service class here is always PushServerIntentService.
        return new Configuration.Builder()
                .primaryServer(optString(context, "push_server_id"), optString(context, "push_server_url"))
                .providerUid(ProviderUidUtils.generateProviderUid(optString(context, "push_provider_key")))
                .senderId(optString(context, "gcm_defaultSenderId"))
                .permissions(packageName, RECEIVE_PERMISSION_POSTFIX)
                .loggingEnabled(optBoolean(context, "push_logging_enabled"))
                .usingDefaultDeviceUID(optBoolean(context, "push_use_default_device_uid"))
                .enableMessagesEnrichment(optBoolean(context, "push_messages_enrichment"))
                .notificationChannel(createNotificationChannel(context))
                .serviceClass(PushServerIntentService.class)
                .build();
    }

    /**
     * The channel for the foreground notification of the library's services (Android O and
     * later); null before O or without a channel name.
     */
    @Nullable
    private static NotificationChannel createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        String name = optString(context, NOTIFICATION_CHANNEL_ID);
        // A missing or empty name resource means no channel at all.
        if (name == null) {
            return null;
        }
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name,
                NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a manager, the channel is still returned, only not registered with the system.
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
        return channel;
    }

    @Nullable
    private static String optString(Context context, String name) {
        // Checks first that the resource exists, so an absent name yields null without reaching
        // the string lookup.
        if (identifier(context, name, "string") == 0) {
            return null;
        }
        String value = CommonUtils.getStringResourceByName(context, name);
        // Empty text counts as unset; for example, an empty push_server_url becomes null.
        return value == null || value.isEmpty() ? null : value;
    }

    private static boolean optBoolean(Context context, String name) {
        int id = identifier(context, name, "bool");
        // An absent bool resource reads as false.
        return id != 0 && context.getResources().getBoolean(id);
    }

    private static int identifier(Context context, String name, String type) {
        Resources resources = context.getResources();
        return resources.getIdentifier(name, type, CommonUtils.getPackageName(context));
    }
}
