/*
 * Builds the location-enriched sync request posted to /service/messages/syncWithEnrichment and
 * decodes its answer. The body starts as the plain sync body from SyncMessages.requestJson and
 * adds the geo message id and coordinates when they are set. SyncMessages.Response parses the
 * answer, so messages get the same server id prefix and the next sync token is handled the same
 * way.
 */
package com.fenneno.android.push_lite.repo.push.remote.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.repo.push.remote.model.DeviceAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Like {@link SyncMessages}, with the device location (and the geo message that triggered the
 * sync, if any) sent along so the server can enrich the messages.
 */
public class SyncMessagesWithEnrichment {

    public static final class Request implements BaseRequest {

        public final DeviceAddress deviceAddress;
        public final int batchSize;
        public final String sessionKey;
        public final String syncToken;
        public final String geoMessageId;
        /**
         * Coordinates are kept as strings and sent verbatim, without numeric parsing or range
         * checks.
         */
        public final String latitude;
        public final String longitude;

        private Request(@NonNull final Builder b) {
            this.deviceAddress = b.deviceAddress;
            this.batchSize = b.batchSize;
            this.sessionKey = b.sessionKey;
            this.syncToken = b.syncToken;
            this.geoMessageId = b.geoMessageId;
            this.latitude = b.latitude;
            this.longitude = b.longitude;
        }

        public static class Builder {

            private final DeviceAddress deviceAddress;
            private final int batchSize;
            private String sessionKey;
            private String syncToken;
            private String geoMessageId;
            private String latitude;
            private String longitude;

            /**
             * batchSize is sent as given; it is not checked against zero or negative values.
             */
            public Builder(@NonNull DeviceAddress deviceAddress, int batchSize) {
                this.deviceAddress = deviceAddress;
                this.batchSize = batchSize;
            }

            public Builder sessionKey(@Nullable String sessionKey) {
                this.sessionKey = sessionKey;
                return this;
            }

            /**
             * A null token and the stored text "null" both leave syncToken out of the body;
             * requestJson handles this.
             */
            public Builder syncToken(@Nullable String syncToken) {
                this.syncToken = syncToken;
                return this;
            }

            public Builder geoMessageId(@Nullable String geoMessageId) {
                this.geoMessageId = geoMessageId;
                return this;
            }

            public Builder latitude(@Nullable String latitude) {
                this.latitude = latitude;
                return this;
            }

            public Builder longitude(@Nullable String longitude) {
                this.longitude = longitude;
                return this;
            }

            public Request build() {
                return new Request(this);
            }
        }

        @Override
        @NonNull
        public String getPath() {
            return "/service/messages/syncWithEnrichment";
        }

        @NonNull
        @Override
        public JSONObject getJson() throws JSONException {
            // Sharing requestJson keeps the deviceAddress, batchSize, sessionKey and syncToken
            // keys identical to those of the plain sync request.
            JSONObject jsonRoot = SyncMessages.requestJson(deviceAddress, batchSize, sessionKey, syncToken);
            // putOpt skips null values, so with latitude "12.5" and longitude null only
            // "latitude":"12.5" is added; with no location at all the body equals a plain sync
            // body.
            jsonRoot.putOpt("geoMessageId", geoMessageId);
            jsonRoot.putOpt("latitude", latitude);
            jsonRoot.putOpt("longitude", longitude);
            return jsonRoot;
        }
    }

    /**
     * Same shape as {@link SyncMessages.Response}.
     */
    public static final class Response extends SyncMessages.Response {

        private Response(@NonNull JSONObject jsonObject, @Nullable String serverId) throws JSONException {
            // The parent constructor reads the error fields, decodes each message with serverId
            // and reads the next syncToken, which is null when it is absent or JSON null.
            super(jsonObject, serverId);
        }

        public static Response decode(@NonNull JSONObject jsonObject, @Nullable String serverId) throws JSONException {
            return new Response(jsonObject, serverId);
        }
    }
}
