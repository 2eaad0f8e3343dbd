/*
 * Keeps recently seen session keys in one process-wide list created with capacity 100, and uses
 * the holder-class idiom for lazy, thread-safe creation of the instance. Both methods are
 * synchronized on the instance and treat a null key as absent: contains returns false, and add
 * returns false without touching the list.
 */
package com.fenneno.android.push_lite.repo.push.local;

import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.utils.SizedLinkedList;

class SessionKeyCache {

    private static final int SESSION_KEY_CACHE_SIZE = 100;

    private final SizedLinkedList<String> sessionKeyCache;

    private SessionKeyCache() {
        sessionKeyCache = new SizedLinkedList<>(SESSION_KEY_CACHE_SIZE);
    }

    static SessionKeyCache getInstance() {
        return SessionKeyCacheHolder.INSTANCE;
    }

    synchronized boolean contains(@Nullable String sessionKey) {
        return sessionKey != null && sessionKeyCache.contains(sessionKey);
    }

    synchronized boolean add(@Nullable String sessionKey) {
        return sessionKey != null && sessionKeyCache.add(sessionKey);
    }

    private static class SessionKeyCacheHolder {
        private static final SessionKeyCache INSTANCE = new SessionKeyCache();
    }
}
