package com.fenneno.android.push_lite.repo.push.remote.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.repo.push.remote.model.SystemError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error fields every push-server response may carry: a server failure (systemError) or a service
 * error code such as DEVICE_ADDRESS_INVALID (serviceError). Both are null on success.
 */
public class BaseResponse {

    @Nullable
    public final SystemError systemError;
    @Nullable
    public final String serviceError;

    protected BaseResponse(@Nullable SystemError systemError, @Nullable String serviceError) {
        this.systemError = systemError;
        this.serviceError = serviceError;
    }

    /**
     * Reads both error fields from a response body; a field of the wrong type throws.
     */
    protected BaseResponse(@NonNull JSONObject jsonObject) throws JSONException {
        this(!jsonObject.isNull("systemError") ? new SystemError(jsonObject.getJSONObject("systemError")) : null,
                !jsonObject.isNull("serviceError") ? jsonObject.getString("serviceError") : null);
    }

    public boolean hasServiceError() {
        return !TextUtils.isEmpty(serviceError);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{systemError=" + systemError + ", serviceError=" + serviceError + "}";
    }
}
