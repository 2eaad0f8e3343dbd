/*
 * Persists push client state in a private SharedPreferences file named after this class, and also
 * keeps the device address and registration id in fields. Unread and received message ids go to
 * two MessagesStorage objects that share this preferences file under different keys;
 * getMessageStorage picks one by status. Session keys are not persisted: they go to the
 * process-wide SessionKeyCache singleton, so every instance sees the same keys.
 */
package com.fenneno.android.push_lite.repo.push.local;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.repo.config.Configuration;
import com.fenneno.android.push_lite.repo.config.ConfigurationWrapper;
import com.fenneno.android.push_lite.repo.push.local.messages.MessageStatus;
import com.fenneno.android.push_lite.repo.push.local.messages.MessagesStorage;
import com.fenneno.android.push_lite.repo.push.local.messages.ReceivedMessagesStorage;
import com.fenneno.android.push_lite.repo.push.local.messages.UnreadMessagesStorage;
import com.fenneno.android.push_lite.repo.push.remote.model.DeviceAddress;
import com.fenneno.android.push_lite.utils.DeviceUidGenerator;
import com.fenneno.android.push_lite.utils.Logger;

import java.util.Set;

public class PreferencesStore implements LitePreferencesStore {

    private static final String TAG = PreferencesStore.class.getCanonicalName();

    protected final SharedPreferences sharedPreferences;

    private final Logger logger;
    private final DeviceUidGenerator deviceUidGenerator;

    private static final String PREFERENCE_DEVICE_ADDRESS = "pref.device.address";
    private static final String PREFERENCE_REGISTRATION_ID = "pref.registration.id";
    private static final String PREFERENCE_SYNC_TOKEN = "com.pushserver.android.syncToken";
    private static final String PREFERENCE_DEVICE_UUID = "pref.device.uuid";


    private final UnreadMessagesStorage unreadMessagesStorage;
    private final ReceivedMessagesStorage receivedMessagesStorage;
    private final SessionKeyCache sessionKeyCache;
    private Configuration configuration;

    /**
     * In-memory copy of the stored address; getDeviceAddress fills it lazily and setDeviceAddress
     * replaces it.
     */
    private DeviceAddress deviceAddress;
    private String currentRegistrationId;

    public PreferencesStore(@NonNull Context context) {
        configuration = ConfigurationWrapper.getInstance(context).get();
        sharedPreferences = context.getSharedPreferences(PreferencesStore.class.getName(), Context.MODE_PRIVATE);
        logger = new Logger(context, TAG);

        // Without the default-UID option the generator stays null, so getDeviceUuid returns null
        // until setDeviceUuid stores a value.
        deviceUidGenerator = configuration.isUsingDefaultDeviceUID() ? new DeviceUidGenerator(context) : null;
        unreadMessagesStorage = new UnreadMessagesStorage(sharedPreferences);
        receivedMessagesStorage = new ReceivedMessagesStorage(sharedPreferences);

        // Singleton, so session keys added through one instance are visible to every other
        // instance in the process, and are lost when the process ends.
        sessionKeyCache = SessionKeyCache.getInstance();
    }

    @Override
    public DeviceAddress getDeviceAddress() {
        // read from SharedPreferences only if not already read
        if (deviceAddress == null) {
            String deviceAddressString = sharedPreferences.getString(PREFERENCE_DEVICE_ADDRESS, null);
            // A missing key leaves the field null, so the next call reads preferences again; once
            // the field is set, values written later by other instances are not picked up.
            if (deviceAddressString != null)
                deviceAddress = new DeviceAddress(deviceAddressString);
        }

        return deviceAddress;
    }

    @Override
    public void setDeviceAddress(@NonNull DeviceAddress deviceAddress) {
        this.deviceAddress = deviceAddress;

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following read sees the new address.
        sharedPreferences.edit()
                .putString(PREFERENCE_DEVICE_ADDRESS, deviceAddress.deviceAddress)
                .apply();

        logger.d("Save device address: " + deviceAddress.deviceAddress);
    }

    @Override
    public String getCurrentRegistrationId() {
        if (currentRegistrationId == null) {
            currentRegistrationId = sharedPreferences.getString(PREFERENCE_REGISTRATION_ID, null);
        }
        // The field is filled above, but the value returned is read from preferences on every
        // call.
        return sharedPreferences.getString(PREFERENCE_REGISTRATION_ID, null);
    }

    @Override
    public void setCurrentRegistrationId(String registrationId) {
        // commit() writes synchronously and reports success; the field and the log are updated
        // only when it succeeded. A null id removes the key, as SharedPreferences treats a null
        // string that way.
        boolean success = sharedPreferences.edit()
                .putString(PREFERENCE_REGISTRATION_ID, registrationId)
                .commit();

        if (success) {
            currentRegistrationId = registrationId;
            logger.d("Save device push address " + registrationId);
        }
    }


    @Override
    public String getDeviceUuid() {
        String deviceUuid = sharedPreferences.getString(PREFERENCE_DEVICE_UUID, null);
        // Generates only when nothing is stored and generation is enabled, and persists the result
        // so later calls return the same id; otherwise the stored value or null is returned.
        if (deviceUuid == null && deviceUidGenerator != null) {
            deviceUuid = deviceUidGenerator.getDeviceUid();
            sharedPreferences.edit().putString(PREFERENCE_DEVICE_UUID, deviceUuid).apply();
            logger.d("Generated deviceUid : " + deviceUuid);
        }
        return deviceUuid;
    }

    @Override
    public void setDeviceUuid(String deviceUuid) {
        logger.d("Manually set deviceUid : " + deviceUuid);
        sharedPreferences.edit().putString(PREFERENCE_DEVICE_UUID, deviceUuid).apply();
    }

    @Override
    public String getSyncToken( String serverId ) {
        // The key is the prefix followed by the server id, e.g. server "eu" reads
        // "com.pushserver.android.syncTokeneu"; a null server id uses the bare prefix. A missing
        // token comes back as the string "null", not Java null.
        return sharedPreferences.getString(PREFERENCE_SYNC_TOKEN + (serverId == null ? "" : serverId), "null");
    }

    @Override
    public void setSyncToken( String syncToken, String serverId ) {
        // A null token is stored as the string "null", so it reads back the same as a token that
        // was never set.
        sharedPreferences.edit().putString(PREFERENCE_SYNC_TOKEN + (serverId == null ? "" : serverId), syncToken == null ? "null" : syncToken).apply();
    }

    @Nullable
    @Override
    public Set<String> getUnreadMessageIds() {
        // A null storage comes only from a status getMessageStorage does not map; the result is
        // then null.
        MessagesStorage storage = getMessageStorage(MessageStatus.UNREAD);
        return storage == null ? null : storage.getMessageIds();
    }

    @Override
    public void addUnreadMessageIds(Set<String> messageIds) {
        // The passed set is modified by addMessageIds, so it must be mutable.
        MessagesStorage storage = getMessageStorage(MessageStatus.UNREAD);
        if (storage != null) {
            storage.addMessageIds(messageIds);
        }
    }

    @Override
    public void removeUnreadMessages() {
        MessagesStorage storage = getMessageStorage(MessageStatus.UNREAD);
        if (storage != null) {
            storage.clearMessageIds();
        }

    }

    @Nullable
    @Override
    public Set<String> getReceivedMessageIds() {
        MessagesStorage storage = getMessageStorage(MessageStatus.RECEIVED);
        return storage == null ? null : storage.getMessageIds();
    }

    @Override
    public void addReceivedMessageIds(Set<String> messageIds) {
        MessagesStorage storage = getMessageStorage(MessageStatus.RECEIVED);
        if (storage != null) {
            storage.addMessageIds(messageIds);
        }
    }

    @Override
    public void removeReceivedMessages() {
        MessagesStorage storage = getMessageStorage(MessageStatus.RECEIVED);
        if (storage != null) {
            storage.clearMessageIds();
        }

    }

    @Override
    public boolean containsSessionKey(@Nullable String sessionKey) {
        return sessionKeyCache.contains(sessionKey);
    }

    @Override
    public boolean addSessionKey(@Nullable String sessionKey) {
        return sessionKeyCache.add(sessionKey);
    }

    /**
     * Maps the two handled statuses to their storage; any other status gives null, which the
     * public methods turn into a null result or a no-op.
     */
    private MessagesStorage getMessageStorage(@NonNull MessageStatus status) {
        switch (status) {
            case UNREAD:
                return unreadMessagesStorage;
            case RECEIVED:
                return receivedMessagesStorage;
            default:
                return null;
        }
    }
}
