/*
 * Message id storage for unread messages, kept under the "UnreadMessageSet" key of the given
 * preferences.
 */
package com.fenneno.android.push_lite.repo.push.local.messages;

import android.content.SharedPreferences;

public class UnreadMessagesStorage extends MessagesStorage {

    private static final String UNREAD_MESSAGES = "UnreadMessageSet";

    public UnreadMessagesStorage(SharedPreferences sharedPreferences) {
        super(sharedPreferences, UNREAD_MESSAGES);
    }
}
