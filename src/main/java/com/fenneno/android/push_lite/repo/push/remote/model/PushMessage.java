/*
 * Represents a push message the app keeps in an Intent or Bundle. decode builds one from server
 * JSON: it prefixes the id with the server id when there is one, and copies each data attribute
 * into a Bundle as a String. writeToParcel and the Parcel constructor must handle messageId,
 * shortMessage and data in the same order, or the fields come back swapped.
 */
package com.fenneno.android.push_lite.repo.push.remote.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A message fetched from the push server. messageId is "serverId:id" when the message came from a
 * known server and the bare id otherwise, the form the mark-read/received calls expect.
 * data holds the message's string attributes (e.g. "type", "entityId").
 */
public class PushMessage implements Parcelable {

    public final String messageId;
    public final String shortMessage;
    public final Bundle data;

    public PushMessage(String messageId, String shortMessage, @NonNull Bundle data) {
        this.messageId = messageId;
        this.shortMessage = shortMessage;
        this.data = data;
    }

    /**
     * Reads {"messageId": ..., "shortMessage": ..., "data": {key: value, ...}}.
     */
    @NonNull
    public static PushMessage decode(@NonNull JSONObject json, @Nullable String serverId) throws JSONException {
        // getString throws JSONException when messageId is absent, so a message without an id
        // fails to decode instead of getting an empty id.
        String id = json.getString("messageId");
        Bundle data = new Bundle();
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            Iterator<String> keys = dataJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // isNull keeps a JSON null as a Java null instead of the text "null". getString
                // turns other values into text, so a number 5 is stored as "5".
                data.putString(key, dataJson.isNull(key) ? null : dataJson.getString(key));
            }
        }
        // For example, serverId "s1" and id "42" give "s1:42". With a null serverId the id stays
        // "42".
        return new PushMessage(serverId == null ? id : serverId + ":" + id,
                json.optString("shortMessage", null), data);
    }

    protected PushMessage(Parcel in) {
        messageId = in.readString();
        shortMessage = in.readString();
        Bundle bundle = in.readBundle(PushMessage.class.getClassLoader());
        // readBundle can return null, so an empty Bundle takes its place and data is never null,
        // as the public constructor requires.
        data = bundle == null ? new Bundle() : bundle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(shortMessage);
        dest.writeBundle(data);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires a static CREATOR; Android uses it to rebuild messages and message arrays
     * from a Parcel.
     */
    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
