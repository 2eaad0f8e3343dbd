package com.fenneno.android.push_lite.repo.push.remote.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.repo.push.remote.model.DeviceAddress;
import com.fenneno.android.push_lite.repo.push.remote.model.PushDeviceInfo;
import com.fenneno.android.push_lite.repo.push.remote.model.SystemError;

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

        private Response(SystemError systemError, String serviceError, DeviceAddress deviceAddress) {
            super(systemError, serviceError);
            this.deviceAddress = deviceAddress;
        }

        public static Response decode(@NonNull JSONObject jsonObject) throws JSONException {
            SystemError systemError = null;
            String serviceError = null;
            DeviceAddress deviceAddress = null;
            if (jsonObject.has("systemError")) {
                systemError = new SystemError(jsonObject.getJSONObject("systemError"));
            }
            if (jsonObject.has("serviceError")) {
                serviceError = jsonObject.getString("serviceError");
            }
            if (jsonObject.has("deviceAddress") && !jsonObject.isNull("deviceAddress")) {
                deviceAddress = new DeviceAddress(jsonObject.getString("deviceAddress"));
            }
            return new Response(systemError, serviceError, deviceAddress);
        }
    }
}
