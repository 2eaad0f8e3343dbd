/*
 * Null-safe string equality: two nulls are equal, but one null is not.
 */
package com.fenneno.android.push_lite.utils;

public final class Strings {

	private Strings() {}

	public static boolean equals(String aString, String anotherString) {
		return (aString == anotherString) || (aString != null && aString.equals(anotherString));
	}

}
