/*
 * Turns a key into an id by encoding its bytes with Ascii85Utils, then as single-line Base64 (flag
 * 2, NO_WRAP); a null key gives null.
 */
package com.fenneno.android.push_lite.utils;

import android.util.Base64;

public final class ProviderUidUtils {
	private ProviderUidUtils() {}

	public static String generateProviderUid(String key) {
		return key == null ? null : Base64.encodeToString(Ascii85Utils.encode(key.getBytes()).getBytes(),
		                                                  2);
	}
}
