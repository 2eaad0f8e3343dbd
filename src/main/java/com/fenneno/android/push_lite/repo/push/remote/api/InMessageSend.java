/*
 * Builds the request body for sending a message to a device's inbox and decodes the server's reply
 * into a typed response. A Request is made only through its Builder, which fixes the address and
 * content up front and lets systemType be set optionally; getPath and getJson then give the
 * endpoint and the body. Response objects come only from decode, which reads the error fields, the
 * new message's id and its send time.
 */
package com.fenneno.android.push_lite.repo.push.remote.api;

import androidx.annotation.NonNull;

import com.fenneno.android.push_lite.repo.push.remote.model.DeviceAddress;
import com.fenneno.android.push_lite.repo.push.remote.model.SystemError;

import org.json.JSONException;
import org.json.JSONObject;

public class InMessageSend {

    /**
     * Immutable once built; callers read the public fields or serialize them through getJson.
     */
    public static final class Request implements BaseRequest {

        public final DeviceAddress deviceAddress;
        public final String content;
        public final boolean systemType;

        private Request(@NonNull final Builder b) {
            this.deviceAddress = b.deviceAddress;
            this.content = b.content;
            this.systemType = b.systemType;
        }

        public static class Builder {

            private final DeviceAddress deviceAddress;
            private final String content;
            /**
             * Not final and not set in the constructor, so it stays false unless systemType(...)
             * is called before build().
             */
            private boolean systemType;

            public Builder(@NonNull DeviceAddress deviceAddress, String content) {
                this.deviceAddress = deviceAddress;
                this.content = content;
            }

            public Builder systemType(boolean systemType) {
                this.systemType = systemType;
                return this;
            }

            /**
             * Each call makes a new Request from the builder's current values, so one builder can
             * yield several requests.
             */
            public Request build() {
                return new Request(this);
            }
        }

        @Override
        @NonNull
        public String getPath() {
            return "/service/inbox/send";
        }

        @Override
        @NonNull
        public JSONObject getJson() throws JSONException {
            JSONObject jsonRoot = new JSONObject();
            // The deviceAddress key is left out entirely when the address is null.
            if (deviceAddress != null) {
                jsonRoot.accumulate("deviceAddress", deviceAddress.toJson());
            }
            jsonRoot.accumulate("content", content);
            // Always written, as false when never set on the builder.
            jsonRoot.accumulate("systemType", systemType);
            return jsonRoot;
        }
    }

    public static final class Response extends BaseResponse {

        /**
         * Holds the millis value read from the nested sentAt object of the reply.
         */
        public static final class DateTime {

            private final long millis;

            public DateTime(final long millis) {
                this.millis = millis;
            }

            public long getMillis() {
                return millis;
            }
        }

        private final String messageId;
        private final DateTime sentAt;

        private Response(@NonNull final Builder b) {
            super(b.systemError, b.serviceError);
            this.messageId = b.messageId;
            this.sentAt = b.sentAt;
        }

        /**
         * Private, so decode is the only way a Response is created.
         */
        private static final class Builder {

            private SystemError systemError;
            private String serviceError;
            private String messageId;
            private DateTime sentAt;

            public Builder systemError(SystemError systemError) {
                this.systemError = systemError;
                return this;
            }

            public Builder serviceError(String serviceError) {
                this.serviceError = serviceError;
                return this;
            }

            public Builder messageId(String messageId) {
                this.messageId = messageId;
                return this;
            }

            public Builder sentAt(DateTime sentAt) {
                this.sentAt = sentAt;
                return this;
            }

            public Response build() {
                return new Response(this);
            }
        }

        /**
         * Reads each field on its own, and an absent field leaves the matching getter returning
         * null; for example {"messageId":"m1"} yields messageId m1, a null sentAt and no errors
         * set.
         */
        public static Response decode(@NonNull JSONObject jsonObject) throws JSONException {
            final Builder b = new Builder();
            // isNull is true both when the key is missing and when it holds JSON null, so either
            // case leaves systemError unset.
            if (!jsonObject.isNull("systemError")) {
                JSONObject jO = jsonObject.getJSONObject("systemError");
                if (jO != null) {
                    b.systemError(new SystemError(jO));
                }
            }
            if (!jsonObject.isNull("serviceError")) {
                b.serviceError(jsonObject.getString("serviceError"));
            }
            // Unlike the error fields, this checks only that the key is present before reading it
            // with getString.
            if (jsonObject.has("messageId")) {
                b.messageId(jsonObject.getString("messageId"));
            }
            // A present sentAt that is not an object makes getJSONObject throw JSONException; an
            // object without millis leaves sentAt null.
            if (jsonObject.has("sentAt")) {
                JSONObject innerObj = jsonObject.getJSONObject("sentAt");
                if (innerObj.has("millis")) {
                    b.sentAt(new DateTime(innerObj.getLong("millis")));
                }
            }
            return b.build();
        }

        public String getMessageId() {
            return messageId;
        }

        public DateTime getSentAt() {
            return sentAt;
        }
    }
}
