/*
 * Builds the body that reports messages as read, posted to /service/messages/read, and decodes the
 * answer, which carries only the shared error fields. A Builder takes the device address and
 * optionally the id list; Request.getJson turns them into {"deviceAddress": address,
 * "serverMessageId": [ids]}.
 */
package com.fenneno.android.push_lite.repo.push.remote.api;

import androidx.annotation.NonNull;

import com.fenneno.android.push_lite.repo.push.remote.model.DeviceAddress;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request type for reporting messages as read by the user.
 */
public class MessagesRead {

    public static final class Request implements BaseRequest {

        public final DeviceAddress deviceAddress;
        public final List<String> serverMessageIds;

        private Request(@NonNull final Builder b) {
            this.deviceAddress = b.deviceAddress;
            // The list is stored as given, not copied, so changes the caller makes to it before
            // getJson show up in the body.
            this.serverMessageIds = b.serverMessageIds;
        }

        public static class Builder {

            private final DeviceAddress deviceAddress;
            private List<String> serverMessageIds;

            public Builder(@NonNull DeviceAddress deviceAddress) {
                this.deviceAddress = deviceAddress;
            }

            /**
             * Leaving this unset, or passing null, omits the id key; an empty list sends an empty
             * array.
             */
            public Builder readMessageIds(List<String> serverMessageIds) {
                this.serverMessageIds = serverMessageIds;
                return this;
            }

            public Request build() {
                return new Request(this);
            }
        }

        @Override
        @NonNull
        public String getPath() {
            return "/service/messages/read";
        }

        @NonNull
        @Override
        public JSONObject getJson() throws JSONException {
            JSONObject jsonRoot = new JSONObject();
            if (deviceAddress != null) {
                // On a new object accumulate behaves like put; toJson gives the address as a plain
                // string.
                jsonRoot.accumulate("deviceAddress", deviceAddress.toJson());
            }
            if (serverMessageIds != null) {
                JSONArray jsonArray = new JSONArray();
                for (String serverMessageId : serverMessageIds) {
                    jsonArray.put(serverMessageId);
                }
                // A singular key holds the whole array, so ids "s1:m1" and "s1:m2" give
                // "serverMessageId": ["s1:m1","s1:m2"].
                jsonRoot.accumulate("serverMessageId", jsonArray);
            }
            return jsonRoot;
        }
    }

    /**
     * Holds only the shared error fields.
     */
    public static final class Response extends BaseResponse {

        private Response(@NonNull JSONObject jsonObject) throws JSONException {
            super(jsonObject);
        }

        public static Response decode(@NonNull JSONObject jsonObject) throws JSONException {
            return new Response(jsonObject);
        }
    }
}
