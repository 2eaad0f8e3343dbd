/*
 * Worker service that pulls new messages from the push server and reports message state back. A
 * "received" request walks the chosen servers. For each one, syncServer pages through the server
 * from its stored sync token, broadcasting each message and saving the ids and the next token
 * every round. Afterwards reportReceived sends every stored id and clears them only when that call
 * succeeds. A "read" request sends one id. A stored device address gates syncing, and the
 * preferences carry sync tokens and pending ids between runs.
 */
package com.fenneno.android.push_lite;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.exception.PushServerErrorException;
import com.fenneno.android.push_lite.repo.location.LocationProvider;
import com.fenneno.android.push_lite.repo.push.local.LitePreferencesStore;
import com.fenneno.android.push_lite.repo.push.remote.LitePushApi;
import com.fenneno.android.push_lite.repo.push.remote.api.BaseResponse;
import com.fenneno.android.push_lite.repo.push.remote.api.SyncMessages;
import com.fenneno.android.push_lite.repo.push.remote.api.SyncMessagesWithEnrichment;
import com.fenneno.android.push_lite.repo.push.remote.model.PushMessage;
import com.fenneno.android.push_lite.utils.Logger;
import com.fenneno.android.push_lite.utils.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Exchanges message state with the push server.
 * <ul>
 * <li>"message received": fetches the new messages of one server (or of every known server),
 * hands each to {@link PushBroadcastReceiver#onNewPushNotification}, stores the new sync token and
 * reports the messages as received. Ids whose report failed stay stored and go with the next
 * report.</li>
 * <li>"message read": reports one message id as read.</li>
 * </ul>
 */
public class PushServerIntentService extends BaseIntentService {

    private static final String TAG = PushServerIntentService.class.getName();

    /**
     * The action tells the two kinds of request apart in onHandleIntent; an intent with any other
     * action is ignored.
     */
    private static final String ACTION_MESSAGE_RECEIVED = "com.fenneno.android.push_lite.action.MESSAGE_RECEIVED";
    private static final String ACTION_MESSAGE_READ = "com.fenneno.android.push_lite.action.MESSAGE_READ";
    private static final String EXTRA_SERVER_ID = "extra.server.id";
    private static final String EXTRA_MESSAGE_ID = "extra.message.id";

    /**
     * Upper bound of sync requests per server in one run, in case the server keeps answering.
     */
    private static final int MAX_SYNC_ROUNDS = 20;

    private Logger logger;

    public PushServerIntentService() {
        super("PushServerIntentService");
    }

    /**
     * Fetch new messages.
     *
     * @param serviceClass this service or a subclass (the configuration's service class)
     * @param serverId     server to fetch from; null for every known server
     */
    public static void sendMessageReceived(Context context, Class serviceClass, @Nullable String serverId) {
        // The intent names serviceClass, so a subclass passed in here handles the work instead of
        // this class.
        Intent intent = new Intent(context, serviceClass)
                .setAction(ACTION_MESSAGE_RECEIVED)
                .putExtra(EXTRA_SERVER_ID, serverId);
        startService(context, intent);
    }

    /**
     * Report a message as read.
     *
     * @param messageId the message id as delivered in the push extras ("messageId")
     */
    public static void sendMessageRead(Context context, Class serviceClass, String messageId) {
        Intent intent = new Intent(context, serviceClass)
                .setAction(ACTION_MESSAGE_READ)
                .putExtra(EXTRA_MESSAGE_ID, messageId);
        startService(context, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger = new Logger(getApplicationContext(), TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        super.onHandleIntent(intent);
        if (intent == null) {
            return;
        }
        if (ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            syncMessages(intent.getStringExtra(EXTRA_SERVER_ID));
        } else if (ACTION_MESSAGE_READ.equals(intent.getAction())) {
            markRead(intent.getStringExtra(EXTRA_MESSAGE_ID));
        }
    }

    private void syncMessages(@Nullable String serverId) {
        // Returning here also skips reportReceived, so ids stored by earlier runs wait for a run
        // that has an address.
        if (pushRepo.getLocalPreferences().getDeviceAddress() == null) {
            logger.d("No device address, sync skipped");
            return;
        }
        List<String> serverIds;
        // Server choice: an explicit id wins; otherwise every id of the configuration's list is
        // used; with no list there is a single null id, the key syncServer uses for the primary
        // server.
        if (serverId != null) {
            serverIds = Collections.singletonList(serverId);
        } else if (configuration.getServerList() != null) {
            // Iterates over a copy of the configuration's key set.
            serverIds = new ArrayList<>(configuration.getServerList());
        } else {
            serverIds = Collections.singletonList(null);
        }
        // One try covers the whole loop. With servers A, B and C, an error from B ends the run
        // before C is synced, but what A and B already delivered is kept.
        try {
            for (String id : serverIds) {
                syncServer(id);
            }
        } catch (PushServerErrorException e) {
            logger.e("Sync failed: " + e.getErrorCode());
            PushBroadcastReceiver.sendError(this, e.getErrorCode());
        }
        // Runs after errors too, so ids saved before a failure are still reported.
        reportReceived();
    }

    private void syncServer(@Nullable String serverId) throws PushServerErrorException {
        LitePreferencesStore preferences = pushRepo.getLocalPreferences();
        LitePushApi api = pushRepo.getRemoteApi();
        // Each server keeps its own sync token; null is the key used when there is no server list.
        String syncToken = preferences.getSyncToken(serverId);
        for (int round = 0; round < MAX_SYNC_ROUNDS; round++) {
            List<PushMessage> messages;
            String nextToken;
            BaseResponse response;
            if (configuration.isEnableMessagesEnrichment()) {
                // Location is looked up only on the enrichment path; without a location both
                // coordinates go as null.
                Location location = getLocation();
                SyncMessagesWithEnrichment.Response r = api.getMessagesWithEnrichment(null, syncToken, serverId, null,
                        location == null ? null : String.valueOf(location.getLatitude()),
                        location == null ? null : String.valueOf(location.getLongitude()));
                response = r;
                messages = r == null ? null : r.messages;
                nextToken = r == null ? null : r.syncToken;
            } else {
                SyncMessages.Response r = api.getMessages(null, syncToken, serverId);
                response = r;
                messages = r == null ? null : r.messages;
                nextToken = r == null ? null : r.syncToken;
            }
            if (response == null) {
                // A null response ends this server's sync quietly, with no error event, and the
                // loop in syncMessages goes on to the next server.
                return;
            }
            // Errors reported by the server become exceptions that stop this server and the
            // remaining ones.
            if (response.hasServiceError()) {
                throw new PushServerErrorException(response.serviceError);
            }
            if (response.systemError != null) {
                throw new PushServerErrorException(response.systemError.toString());
            }

            Set<String> ids = new HashSet<>();
            for (PushMessage message : messages) {
                // The message id is added to the copy of the message data under "messageId",
                // replacing any entry of that name, so the app can later pass it to
                // sendMessageRead.
                Bundle extra = new Bundle(message.data);
                extra.putString("messageId", message.messageId);
                // Each message reaches the app before its id and the new token are saved.
                PushBroadcastReceiver.sendNewPush(this, message.shortMessage, extra);
                ids.add(message.messageId);
            }
            if (!ids.isEmpty()) {
                // Ids are stored first so that a failed report later in the run does not lose
                // them.
                preferences.addReceivedMessageIds(ids);
            }
            if (nextToken != null) {
                // Saved every round, so an error in a later round resumes from the last page
                // already delivered.
                preferences.setSyncToken(nextToken, serverId);
            }
            // Done when the server has nothing more, or gives no newer token to continue from.
            if (messages.isEmpty() || nextToken == null || Strings.equals(nextToken, syncToken)) {
                return;
            }
            // Example: token "t1" yields 5 messages and "t2", so the next round asks with "t2"; if
            // that yields no messages, the sync stops. At most MAX_SYNC_ROUNDS rounds run either
            // way.
            syncToken = nextToken;
        }
    }

    private void reportReceived() {
        LitePreferencesStore preferences = pushRepo.getLocalPreferences();
        // Holds the ids from all servers together, and they go out in one call.
        Set<String> received = preferences.getReceivedMessageIds();
        if (received == null || received.isEmpty()) {
            return;
        }
        try {
            pushRepo.getRemoteApi().markMessagesAsReceived(new HashSet<>(received));
            // Cleared only after the call returns; on an exception the ids stay for the next run.
            preferences.removeReceivedMessages();
        } catch (PushServerErrorException e) {
            logger.e("Mark as received failed: " + e.getErrorCode());
        }
    }

    private void markRead(@Nullable String messageId) {
        // A missing message id is dropped without a request.
        if (messageId == null) {
            return;
        }
        // The id is sent once; nothing is stored for a retry.
        pushRepo.getRemoteApi().markMessagesAsRead(new HashSet<>(Collections.singleton(messageId)));
    }

    @Nullable
    private Location getLocation() {
        LocationProvider provider = PushController.getInstance(this).getLocationProvider();
        // When the controller has no location provider, there is no location.
        return provider == null ? null : provider.getLocation();
    }
}
