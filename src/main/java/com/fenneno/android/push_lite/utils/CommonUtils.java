/*
 * Small static helpers that read the app's package name, the default time zone offset and a string
 * resource looked up by name at run time.
 */
package com.fenneno.android.push_lite.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.Nullable;

import java.util.TimeZone;

public final class CommonUtils {
	private CommonUtils() {}

	@Nullable
	public static String getPackageName(Context context) {
		final ApplicationInfo applicationInfo = context.getApplicationInfo();
		return applicationInfo == null ? null : applicationInfo.packageName;
	}

	/**
	 * The raw offset is in milliseconds and ignores daylight saving, so UTC+3 gives 10800000.
	 */
	public static int getTimeZoneOffset() {
		return TimeZone.getDefault().getRawOffset();
	}

	public static String getStringResourceByName(Context context, String aString) {
		String packageName = getPackageName(context);
		int resId = context.getResources().getIdentifier(aString, "string", packageName);
		return context.getString(resId);
	}
}
