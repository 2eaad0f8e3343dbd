/*
 * Builds the acknowledgement telling the server which pushed messages a device has received, and
 * decodes the reply. The Request is built from a device address plus an optional list of server
 * message ids, then gives its endpoint and JSON body. The Response carries only the error fields,
 * so callers learn success or failure and nothing else.
 */
package com.fenneno.android.push_lite.repo.push.remote.api;

import androidx.annotation.NonNull;

import com.fenneno.android.push_lite.repo.push.remote.model.DeviceAddress;
import com.fenneno.android.push_lite.repo.push.remote.model.SystemError;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceived {

    public static final class Request implements BaseRequest {

        public final DeviceAddress deviceAddress;
        public final List<String> serverMessageIds;

        private Request(@NonNull final Builder b) {
            this.deviceAddress = b.deviceAddress;
            this.serverMessageIds = b.serverMessageIds;
        }

        public static class Builder {

            private final DeviceAddress deviceAddress;
            /**
             * Optional; when left null, getJson leaves the ids key out instead of sending an empty
             * array.
             */
            private List<String> serverMessageIds;

            public Builder(@NonNull DeviceAddress deviceAddress) {
                this.deviceAddress = deviceAddress;
            }

            /**
             * The list is kept by reference, not copied, so changes made to it before getJson runs
             * show up in the body.
             */
            public Builder receivedMessageIds(List<String> serverMessageIds) {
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
            return "/service/messages/pushReceived";
        }

        @NonNull
        @Override
        public JSONObject getJson() throws JSONException {
            JSONObject jsonRoot = new JSONObject();
            if (deviceAddress != null) {
                jsonRoot.accumulate("deviceAddress", deviceAddress.toJson());
            }
            // An empty list still produces an empty array, unlike the null case where the key is
            // absent; ids are added in list order.
            if (serverMessageIds != null) {
                JSONArray jsonArray = new JSONArray();
                for (String serverMessageId : serverMessageIds) {
                    jsonArray.put(serverMessageId);
                }
                // The array goes under the singular key serverMessageId, even though the builder
                // method names them received message ids.
                jsonRoot.accumulate("serverMessageId", jsonArray);
            }
            return jsonRoot;
        }
    }

    public static final class Response extends BaseResponse {

        private Response(@NonNull final PushReceived.Response.Builder b) {
            super(b.systemError, b.serviceError);
        }

        /**
         * Private; instances come only from decode.
         */
        private static final class Builder {

            private SystemError systemError;
            private String serviceError;

            public PushReceived.Response.Builder systemError(SystemError systemError) {
                this.systemError = systemError;
                return this;
            }

            public PushReceived.Response.Builder serviceError(String serviceError) {
                this.serviceError = serviceError;
                return this;
            }

            public PushReceived.Response build() {
                return new PushReceived.Response(this);
            }
        }

        /**
         * Reads only systemError and serviceError and ignores any other keys in the reply. Both
         * use isNull, so a missing key and a JSON null are treated alike and leave that error
         * unset; a systemError that is not an object makes getJSONObject throw JSONException.
         */
        public static PushReceived.Response decode(@NonNull JSONObject jsonObject) throws JSONException {
            final PushReceived.Response.Builder b = new PushReceived.Response.Builder();
            if (!jsonObject.isNull("systemError")) {
                JSONObject jO = jsonObject.getJSONObject("systemError");
                if (jO != null) {
                    b.systemError(new SystemError(jO));
                }
            }
            if (!jsonObject.isNull("serviceError")) {
                b.serviceError(jsonObject.getString("serviceError"));
            }
            return b.build();
        }
    }
}
