/*
 * Message id storage for received messages, kept under the "ReceivedMessageSet" key of the given
 * preferences.
 */
package com.fenneno.android.push_lite.repo.push.local.messages;

import android.content.SharedPreferences;

public class ReceivedMessagesStorage extends MessagesStorage {

    private static final String RECEIVED_MESSAGE_SET = "ReceivedMessageSet";

    public ReceivedMessagesStorage(SharedPreferences sharedPreferences) {
        super(sharedPreferences, RECEIVED_MESSAGE_SET);
    }
}
