/*
 * Holds, unchanged, the registration values that PushDeviceBuilder collected, and turns them into
 * the JSON body for the server. Every field is final and set only by the package-private
 * constructor, so only code in this package can create one. toJson writes each field under a key
 * of the same name. The four identity fields go in with put, and the optional ones go in with
 * putOpt.
 */
package com.fenneno.android.push_lite.repo.push.remote.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description of this device sent on registration; built by {@link PushDeviceBuilder}.
 */
public class PushDeviceInfo {

    public final String registrationId;
    public final String deviceUid;
    public final String providerUid;
    public final String platform;
    public final String osVersion;
    public final String manufacturer;
    public final String model;
    public final String appPackage;
    public final String appVersion;
    public final String language;
    public final int timeZoneOffset;

    /**
     * The argument order matches the call in PushDeviceBuilder, and most of the arguments are
     * Strings. Reordering them here would swap values without a compile error.
     */
    PushDeviceInfo(String registrationId, String deviceUid, String providerUid, String platform,
                   String osVersion, String manufacturer, String model, String appPackage,
                   String appVersion, String language, int timeZoneOffset) {
        this.registrationId = registrationId;
        this.deviceUid = deviceUid;
        this.providerUid = providerUid;
        this.platform = platform;
        this.osVersion = osVersion;
        this.manufacturer = manufacturer;
        this.model = model;
        this.appPackage = appPackage;
        this.appVersion = appVersion;
        this.language = language;
        this.timeZoneOffset = timeZoneOffset;
    }

    @NonNull
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // PushDeviceBuilder has already checked that these three identifiers are not empty, so put
        // always writes a value here.
        json.put("registrationId", registrationId);
        json.put("deviceUid", deviceUid);
        json.put("providerUid", providerUid);
        json.put("platform", platform);
        // putOpt skips null values, so a missing appVersion or osVersion leaves the key out
        // instead of sending JSON null.
        json.putOpt("osVersion", osVersion);
        json.putOpt("manufacturer", manufacturer);
        json.putOpt("model", model);
        json.putOpt("appPackage", appPackage);
        json.putOpt("appVersion", appVersion);
        json.putOpt("language", language);
        // An int is never null, so the offset is always sent, even when it is 0.
        json.put("timeZoneOffset", timeZoneOffset);
        return json;
    }
}
