package com.fenneno.android.push_lite.repo.push.remote.model;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Error of the push server itself (as opposed to a service error code), read from the
 * "systemError" object of a response: {"code": ..., "message": ...}.
 */
public class SystemError {

    public final String code;
    public final String message;

    public SystemError(@NonNull JSONObject jsonObject) {
        this.code = jsonObject.optString("code", null);
        this.message = jsonObject.optString("message", null);
    }

    /**
     * The code, or the message when the server sent no code. Used as the error code of
     * PushServerErrorException.
     */
    @Override
    public String toString() {
        return code != null ? code : String.valueOf(message);
    }
}
