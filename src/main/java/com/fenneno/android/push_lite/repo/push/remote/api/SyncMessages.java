package com.fenneno.android.push_lite.repo.push.remote.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.repo.push.remote.model.DeviceAddress;
import com.fenneno.android.push_lite.repo.push.remote.model.PushMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request and response types for fetching the messages addressed to this device. The server
 * returns at most batchSize messages newer than syncToken, and the token to send next time.
 */
public class SyncMessages {

    public static final class Request implements BaseRequest {

        public final DeviceAddress deviceAddress;
        public final int batchSize;
        public final String sessionKey;
        public final String syncToken;

        private Request(@NonNull final Builder b) {
            this.deviceAddress = b.deviceAddress;
            this.batchSize = b.batchSize;
            this.sessionKey = b.sessionKey;
            this.syncToken = b.syncToken;
        }

        public static class Builder {

            private final DeviceAddress deviceAddress;
            private final int batchSize;
            private String sessionKey;
            private String syncToken;

            public Builder(@NonNull DeviceAddress deviceAddress, int batchSize) {
                this.deviceAddress = deviceAddress;
                this.batchSize = batchSize;
            }

            public Builder sessionKey(@Nullable String sessionKey) {
                this.sessionKey = sessionKey;
                return this;
            }

            /**
             * Null (or the stored placeholder "null") asks for messages from the beginning.
             */
            public Builder syncToken(@Nullable String syncToken) {
                this.syncToken = syncToken;
                return this;
            }

            public Request build() {
                return new Request(this);
            }
        }

        @Override
        @NonNull
        public String getPath() {
            return "/service/messages/sync";
        }

        @NonNull
        @Override
        public JSONObject getJson() throws JSONException {
            return requestJson(deviceAddress, batchSize, sessionKey, syncToken);
        }
    }

    /**
     * The body both sync requests share. PreferencesStore keeps "null" for a missing token; that
     * is not sent.
     */
    @NonNull
    static JSONObject requestJson(@Nullable DeviceAddress deviceAddress, int batchSize, @Nullable String sessionKey,
                                  @Nullable String syncToken) throws JSONException {
        JSONObject jsonRoot = new JSONObject();
        if (deviceAddress != null) {
            jsonRoot.accumulate("deviceAddress", deviceAddress.toJson());
        }
        jsonRoot.accumulate("batchSize", batchSize);
        jsonRoot.putOpt("sessionKey", sessionKey);
        jsonRoot.putOpt("syncToken", syncToken == null || "null".equals(syncToken) ? null : syncToken);
        return jsonRoot;
    }

    /**
     * The shared error fields, the fetched messages (empty when none) and the next sync token.
     */
    public static class Response extends BaseResponse {

        @NonNull
        public final List<PushMessage> messages;
        @Nullable
        public final String syncToken;

        /**
         * @param serverId server the messages came from; it prefixes their ids
         */
        Response(@NonNull JSONObject jsonObject, @Nullable String serverId) throws JSONException {
            super(jsonObject);
            this.messages = decodeMessages(jsonObject, serverId);
            this.syncToken = jsonObject.isNull("syncToken") ? null : jsonObject.optString("syncToken", null);
        }

        public static Response decode(@NonNull JSONObject jsonObject, @Nullable String serverId) throws JSONException {
            return new Response(jsonObject, serverId);
        }
    }

    @NonNull
    private static List<PushMessage> decodeMessages(@NonNull JSONObject jsonObject, @Nullable String serverId) throws JSONException {
        JSONArray array = jsonObject.optJSONArray("messages");
        if (array == null) {
            return Collections.emptyList();
        }
        List<PushMessage> messages = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            messages.add(PushMessage.decode(array.getJSONObject(i), serverId));
        }
        return messages;
    }
}
