package com.fenneno.android.push_lite.repo.push.remote.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.repo.push.remote.model.DeviceAddress;
import com.fenneno.android.push_lite.repo.push.remote.model.PushDeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request and response types for registering this device (its push token) with the push server.
 * The server answers with the device address that later calls use.
 */
public class RegisterPushDevice {

    public static final class Request implements BaseRequest {

        public final PushDeviceInfo pushDeviceInfo;
        /**
         * Address from an earlier registration, so the server keeps it; null on first registration.
         */
        public final DeviceAddress deviceAddress;

        private Request(@NonNull final Builder b) {
            this.pushDeviceInfo = b.pushDeviceInfo;
            this.deviceAddress = b.deviceAddress;
        }

        public static class Builder {

            private final PushDeviceInfo pushDeviceInfo;
            private DeviceAddress deviceAddress;

            public Builder(@NonNull PushDeviceInfo pushDeviceInfo) {
                this.pushDeviceInfo = pushDeviceInfo;
            }

            public Builder deviceAddress(@Nullable DeviceAddress deviceAddress) {
                this.deviceAddress = deviceAddress;
                return this;
            }

            public Request build() {
                return new Request(this);
            }
        }

        @Override
        @NonNull
        public String getPath() {
            return "/service/device/register";
        }

        @NonNull
        @Override
        public JSONObject getJson() throws JSONException {
            JSONObject jsonRoot = new JSONObject();
            if (deviceAddress != null) {
                jsonRoot.accumulate("deviceAddress", deviceAddress.toJson());
            }
            jsonRoot.accumulate("device", pushDeviceInfo.toJson());
            return jsonRoot;
        }
    }

    /**
     * The shared error fields plus the device address the server assigned.
     */
    public static final class Response extends BaseResponse {

        @Nullable
        public final DeviceAddress deviceAddress;

        private Response(@NonNull JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            this.deviceAddress = jsonObject.has("deviceAddress") && !jsonObject.isNull("deviceAddress")
                    ? new DeviceAddress(jsonObject.getString("deviceAddress")) : null;
        }

        public static Response decode(@NonNull JSONObject jsonObject) throws JSONException {
            return new Response(jsonObject);
        }
    }
}
