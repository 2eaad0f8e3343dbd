package com.fenneno.android.push_lite.repo.push.local.messages;

/**
 * State of a push message on the device. UNREAD and RECEIVED ids are kept in their own storages.
 */
public enum MessageStatus {
    RECEIVED,
    UNREAD,
    READ
}
