package com.fenneno.android.push_lite.repo.config;

import android.app.NotificationChannel;

import androidx.annotation.Nullable;

import java.util.Set;

/**
 * Settings for the push library, exposed only through getters and server lookups; no setters are
 * declared.
 */
public interface LiteConfiguration {
    /**
     * @return provider id
     */
    String getProviderUid();

    /**
     * @return server url for primary server
     */
    String getPrimaryServerUrl();

    /**
     * @return id of the primary server
     */
    String getPrimaryServerId();

    /**
     * @return Set of server ids
     */
    Set<String> getServerList();

    /**
     * @return sender id
     */
    String getSenderId();

    /**
     * @return package postfix for permissions
     */
    String getAppPackagePostfix();

    /**
     * @return delay for background service
     */
    int getHeartbeatDelay();

    /**
     * @return {@link NotificationChannel} object for creating notification channel
     */
    NotificationChannel getNotificationChannel();

    /**
     * @return whether console logging is enabled
     */
    boolean isLoggingEnabled();

    /**
     * @return prefix for permissions check
     */
    String getPermissionsPrefix();

    /**
     * @return background service to start
     */
    Class getServiceClass();

    boolean isServerIdValid(@Nullable String serverId);

    /**
     * @param appUid server id
     * @return server url
     */
    String getServerUrlByCode(@Nullable String appUid);

    /**
     * @param code server code
     * @return {@link String} server id
     */
    String getServerId(String code);

    boolean isEnableMessagesEnrichment();

    boolean isUsingDefaultDeviceUID();
}
