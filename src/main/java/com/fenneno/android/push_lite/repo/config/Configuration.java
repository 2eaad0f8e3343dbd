/*
 * Holds the push library's settings as values fixed at construction, filled in through the nested
 * Builder. Servers are addressed by id through an insertion-ordered map from id to url.
 * getServerUrlByCode and getServerId fall back to the primary server for any id that is not in
 * that map. The primary url is looked up against a system property each time it is read. With the
 * shown builder, the map gets an entry only when primaryServer receives a non-empty id.
 */
package com.fenneno.android.push_lite.repo.config;

import android.app.NotificationChannel;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Immutable settings of the push library; built by {@link ConfigurationWrapper} from the app's
 * resources. Servers are known by id: with no primary server id there is no server list, and every
 * call goes to the primary server url.
 */
public class Configuration implements LiteConfiguration {

    /** The setting com.fenneno.android.push_lite.SERVER_URL (a system property) points the primary server elsewhere. */
    public static final String SERVER_URL_PROPERTY = "com.fenneno.android.push_lite.SERVER_URL";

    private final String providerUid;
    private final String primaryServerUrl;
    private final String primaryServerId;
    private final Map<String, String> serverUrls;
    private final String senderId;
    private final String appPackagePostfix;
    private final String permissionsPrefix;
    private final int heartbeatDelay;
    private final NotificationChannel notificationChannel;
    private final boolean loggingEnabled;
    private final Class serviceClass;
    private final boolean enableMessagesEnrichment;
    private final boolean usingDefaultDeviceUID;

    private Configuration(@NonNull Builder b) {
        this.providerUid = b.providerUid;
        this.primaryServerUrl = b.primaryServerUrl;
        this.primaryServerId = b.primaryServerId;
        // Copied and wrapped, so later changes to the builder's map do not reach a built
        // configuration; the LinkedHashMap keeps servers in the order they were added.
        this.serverUrls = Collections.unmodifiableMap(new LinkedHashMap<>(b.serverUrls));
        this.senderId = b.senderId;
        this.appPackagePostfix = b.appPackagePostfix;
        this.permissionsPrefix = b.permissionsPrefix;
        this.heartbeatDelay = b.heartbeatDelay;
        this.notificationChannel = b.notificationChannel;
        this.loggingEnabled = b.loggingEnabled;
        this.serviceClass = b.serviceClass;
        this.enableMessagesEnrichment = b.enableMessagesEnrichment;
        this.usingDefaultDeviceUID = b.usingDefaultDeviceUID;
    }

    @Override
    public String getProviderUid() {
        return providerUid;
    }

    @Override
    public String getPrimaryServerUrl() {
        // Read on every call, not at build time, so setting the property later still takes effect;
        // without the property the url from the builder is returned.
        return System.getProperty(SERVER_URL_PROPERTY, primaryServerUrl);
    }

    @Override
    public String getPrimaryServerId() {
        return primaryServerId;
    }

    /**
     * @return ids of the known servers, or null when none is configured by id
     */
    @Override
    @Nullable
    public Set<String> getServerList() {
        // An empty map becomes null, which makes PushServerIntentService sync a single null server
        // id; otherwise the result is a read-only view of the ids in insertion order.
        return serverUrls.isEmpty() ? null : serverUrls.keySet();
    }

    @Override
    public String getSenderId() {
        return senderId;
    }

    @Override
    public String getAppPackagePostfix() {
        return appPackagePostfix;
    }

    @Override
    public int getHeartbeatDelay() {
        return heartbeatDelay;
    }

    @Override
    @Nullable
    public NotificationChannel getNotificationChannel() {
        return notificationChannel;
    }

    @Override
    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    @Override
    public String getPermissionsPrefix() {
        return permissionsPrefix;
    }

    @Override
    public Class getServiceClass() {
        return serviceClass;
    }

    @Override
    public boolean isServerIdValid(@Nullable String serverId) {
        // Null, and any id not added through the builder, count as invalid.
        return serverId != null && serverUrls.containsKey(serverId);
    }

    /**
     * @return the url of that server; the primary server url for an unknown or null id (e.g. the
     * "null" key used when there is no server list)
     */
    @Override
    public String getServerUrlByCode(@Nullable String appUid) {
        // Example with primary id "p" and url U: "p" skips the map and gives
        // getPrimaryServerUrl(), so it honours the system property although U is also stored under
        // "p". Null and an unknown "x" give the same result; only other ids in the map return
        // their own url.
        String url = appUid == null || appUid.equals(primaryServerId) ? null : serverUrls.get(appUid);
        return url != null ? url : getPrimaryServerUrl();
    }

    /**
     * @return the code itself when it names a known server, otherwise the primary server id
     */
    @Override
    public String getServerId(String code) {
        // Example with primary id "p": "p" gives "p", while "x" or null also give "p"; with no
        // primary id every call returns null.
        return isServerIdValid(code) ? code : primaryServerId;
    }

    @Override
    public boolean isEnableMessagesEnrichment() {
        return enableMessagesEnrichment;
    }

    @Override
    public boolean isUsingDefaultDeviceUID() {
        return usingDefaultDeviceUID;
    }

    public static final class Builder {

        private String providerUid;
        private String primaryServerUrl;
        private String primaryServerId;
        /**
         * Filled only by primaryServer; build copies it into the configuration.
         */
        private final Map<String, String> serverUrls = new LinkedHashMap<>();
        private String senderId;
        private String appPackagePostfix;
        private String permissionsPrefix;
        /**
         * Settings never set keep Java defaults: 0 here, false for the flags and null for the
         * rest.
         */
        private int heartbeatDelay;
        private NotificationChannel notificationChannel;
        private boolean loggingEnabled;
        private Class serviceClass;
        private boolean enableMessagesEnrichment;
        private boolean usingDefaultDeviceUID;

        public Builder providerUid(String providerUid) {
            this.providerUid = providerUid;
            return this;
        }

        /**
         * The primary server; with a non-empty id it also becomes the first entry of the server list.
         */
        public Builder primaryServer(@Nullable String serverId, String serverUrl) {
            // A null or empty id counts as no id: nothing goes into the map, so getServerList
            // later returns null. A repeated call with the same id replaces its url.
            this.primaryServerId = TextUtils.isEmpty(serverId) ? null : serverId;
            this.primaryServerUrl = serverUrl;
            if (primaryServerId != null) {
                serverUrls.put(primaryServerId, serverUrl);
            }
            return this;
        }

        public Builder senderId(String senderId) {
            this.senderId = senderId;
            return this;
        }

        public Builder permissions(String permissionsPrefix, String appPackagePostfix) {
            this.permissionsPrefix = permissionsPrefix;
            this.appPackagePostfix = appPackagePostfix;
            return this;
        }

        public Builder heartbeatDelay(int heartbeatDelay) {
            this.heartbeatDelay = heartbeatDelay;
            return this;
        }

        public Builder notificationChannel(@Nullable NotificationChannel notificationChannel) {
            this.notificationChannel = notificationChannel;
            return this;
        }

        public Builder loggingEnabled(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            return this;
        }

        public Builder serviceClass(Class serviceClass) {
            this.serviceClass = serviceClass;
            return this;
        }

        public Builder enableMessagesEnrichment(boolean enableMessagesEnrichment) {
            this.enableMessagesEnrichment = enableMessagesEnrichment;
            return this;
        }

        public Builder usingDefaultDeviceUID(boolean usingDefaultDeviceUID) {
            this.usingDefaultDeviceUID = usingDefaultDeviceUID;
            return this;
        }

        /**
         * Each build makes a new configuration with its own copy of the server map.
         */
        public Configuration build() {
            return new Configuration(this);
        }
    }
}
