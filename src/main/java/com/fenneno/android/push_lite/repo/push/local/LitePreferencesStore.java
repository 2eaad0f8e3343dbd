/*
 * Declares the local storage contract of the push client: device address, registration id and
 * device UUID, sync tokens kept per server id, two sets of message ids (unread and received) that
 * can be added to, read and cleared, and a session key check-and-add.
 */
package com.fenneno.android.push_lite.repo.push.local;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.repo.push.remote.model.DeviceAddress;

import java.util.Set;

public interface LitePreferencesStore {

    void setDeviceAddress( @NonNull DeviceAddress deviceAddress );

    DeviceAddress getDeviceAddress();

    void setCurrentRegistrationId( String registrationId );

    String getCurrentRegistrationId();

    String getDeviceUuid();

    void setDeviceUuid( String deviceUuid );

    void setSyncToken( String syncToken, String serverId );

    String getSyncToken( String serverId );

    void addUnreadMessageIds( Set< String > messageIds );

    void removeUnreadMessages();

    /**
     * Nullable: implementations may return null instead of a set.
     */
    @Nullable
    Set< String > getUnreadMessageIds();

    @Nullable
    Set< String > getReceivedMessageIds();

    void removeReceivedMessages();

    void addReceivedMessageIds(Set<String> messageIds);

    boolean addSessionKey( @Nullable final String sessionKey );

    boolean containsSessionKey( @Nullable final String sessionKey );
}
