/*
 * Contract for a request: the path it is sent to and its JSON body.
 */
package com.fenneno.android.push_lite.repo.push.remote.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public interface BaseRequest {

    @NonNull
    String getPath();

    @NonNull
    JSONObject getJson() throws JSONException;
}
