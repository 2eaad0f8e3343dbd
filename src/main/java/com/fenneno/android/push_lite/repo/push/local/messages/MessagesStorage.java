/*
 * Stores a set of message ids as one SharedPreferences string under the key the subclass supplies,
 * joined by ";" and split again on read.
 */
package com.fenneno.android.push_lite.repo.push.local.messages;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MessagesStorage {

    private final SharedPreferences sharedPreferences;

    private final String type;

    private static final String SEPARATOR = ";";

    MessagesStorage(SharedPreferences sharedPreferences, String type){
        this.sharedPreferences = sharedPreferences;
        this.type = type;
    }

    public void clearMessageIds() {
        // Stores an empty string rather than removing the key.
        putStringSet(type, Collections.<String>emptySet());
    }

    /**
     * Stored ids are added into messageIds itself, so it must be mutable, and the merged set is
     * written back. Ids must not contain ";".
     */
    public void addMessageIds( Set<String> messageIds ){
        if ( sharedPreferences.contains(type) ) {
            Set<String> stored = getStringSet(type);
            // skip addAll when nothing is stored
            if ( stored.size() != 0 ) {
                messageIds.addAll(stored);
            }
        }
        putStringSet(type, messageIds);
    }

    public Set<String> getMessageIds(){
        return getStringSet(type);
    }

    private void putStringSet( String key, Set<String> value ) {
        sharedPreferences.edit()
                .putString(key, TextUtils.join(SEPARATOR, value))
                .apply();
    }

    private Set<String> getStringSet( String key ) {
        String entry = sharedPreferences.getString(key,"");
        // Splitting "" gives one empty element, and empty pieces are dropped, so a missing or
        // cleared key yields an empty set; e.g. "a;b;a" yields {a, b}.
        String[] splitted = entry.split(SEPARATOR);
        Set<String> result = new HashSet<>(splitted.length);
        for ( String str : splitted ) {
            if ( !TextUtils.isEmpty(str) ) {
                result.add(str);
            }
        }
        return result;
    }

}
