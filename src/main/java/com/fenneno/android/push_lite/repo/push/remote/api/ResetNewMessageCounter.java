/*
 * Builds the request that resets the server's new-message count for one device, posted to
 * /service/messages/resetNewMessageCounter with only the device address in its body, and decodes
 * an answer that holds just the shared error fields.
 */
package com.fenneno.android.push_lite.repo.push.remote.api;

import androidx.annotation.NonNull;

import com.fenneno.android.push_lite.repo.push.remote.model.DeviceAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request and response types for resetting the server's count of new messages of this device.
 */
public class ResetNewMessageCounter {

    public static final class Request implements BaseRequest {

        public final DeviceAddress deviceAddress;

        private Request(@NonNull final Builder b) {
            this.deviceAddress = b.deviceAddress;
        }

        public static class Builder {

            private final DeviceAddress deviceAddress;

            public Builder(DeviceAddress deviceAddress) {
                this.deviceAddress = deviceAddress;
            }

            public Request build() {
                return new Request(this);
            }
        }

        @Override
        @NonNull
        public String getPath() {
            return "/service/messages/resetNewMessageCounter";
        }

        @NonNull
        @Override
        public JSONObject getJson() throws JSONException {
            JSONObject jsonRoot = new JSONObject();
            if (deviceAddress != null) {
                // The address is written as a JSON string, for example {"deviceAddress": "abc"}.
                jsonRoot.accumulate("deviceAddress", deviceAddress.toJson());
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

        /**
         * Throws JSONException when an error field has the wrong type, since BaseResponse reads
         * both.
         */
        public static Response decode(@NonNull JSONObject jsonObject) throws JSONException {
            return new Response(jsonObject);
        }
    }
}
