/*
 * Declares the push server calls the repo exposes: device registration, message sync with or
 * without location enrichment, read and received reports, resetting the new-message counter, and
 * sending a message. Most calls throw PushServerErrorException; markMessagesAsRead and the two
 * async methods declare no checked exception.
 */
package com.fenneno.android.push_lite.repo.push.remote;

import android.content.Context;

import com.fenneno.android.push_lite.RequestCallback;
import com.fenneno.android.push_lite.exception.PushServerErrorException;
import com.fenneno.android.push_lite.repo.push.remote.api.InMessageSend;
import com.fenneno.android.push_lite.repo.push.remote.api.RegisterPushDevice;
import com.fenneno.android.push_lite.repo.push.remote.api.SyncMessages;
import com.fenneno.android.push_lite.repo.push.remote.api.SyncMessagesWithEnrichment;
import com.fenneno.android.push_lite.repo.push.remote.model.DeviceAddress;

import java.util.List;
import java.util.Set;

/**
 * Calls of the push server. Message ids have the form "serverId:messageId" when the configuration
 * lists servers.
 */
public interface LitePushApi {

    RegisterPushDevice.Response register(Context context, String registrationId) throws PushServerErrorException;

    List<String> markMessagesAsRead(Set<String> readMessageIds);

    /**
     * serverId names the server to sync with; SyncMessages.Response uses it to prefix the decoded
     * message ids.
     */
    SyncMessages.Response getMessages(String sessionKey, String syncToken, String serverId) throws PushServerErrorException;

    /**
     * Coordinates travel as strings, matching the request fields;
     * SyncMessagesWithEnrichment.Request leaves null ones out of its body.
     */
    SyncMessagesWithEnrichment.Response getMessagesWithEnrichment(String sessionKey, String syncToken, String serverId,
                                                                  String geoMessageId, String latitude, String longitude)
            throws PushServerErrorException;

    List<String> markMessagesAsReceived(Set<String> receivedSet) throws PushServerErrorException;

    void markPushAsReceivedAsync(String serverMessageId, String serverId);

    void resetCounterSync(DeviceAddress deviceAddress) throws PushServerErrorException;

    InMessageSend.Response sendMessage(String content, Boolean isSystem) throws PushServerErrorException;

    /**
     * The callback is typed for PushServerErrorException, the same error that sendMessage throws.
     */
    void sendMessageAsync(String content, Boolean isSystem,
                          RequestCallback<InMessageSend.Response, PushServerErrorException> callback);
}
