/*
 * Wraps android.util.Log so that debug, warning and error messages carry a fixed prefix and are
 * written only when logging is enabled. The flag is fixed at construction, either read from the
 * stored configuration or passed in directly.
 */
package com.fenneno.android.push_lite.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.repo.config.ConfigurationWrapper;

public final class Logger {

	private static final String PREFIX = "MFMS_PUSH_LIB: ";

	private final boolean isLoggingEnable;

	private final String tag;


	/**
	 * Reads the configuration each time a Logger is built.
	 */
	public Logger(Context context, @Nullable String tag) {
        this(ConfigurationWrapper.getInstance(context).get().isLoggingEnabled(), tag);
	}

    public Logger(boolean loggingEnabled, @Nullable String tag) {
        this.tag = tag;
        isLoggingEnable = loggingEnabled;
    }

	public void d(String message) {
		if (isLoggingEnable) {
			Log.d(tag, PREFIX + message);
		}
	}

	public void w(String message) {
		if (isLoggingEnable) {
			Log.w(tag, PREFIX + message);
		}
	}

	public void e(String message) {
		if (isLoggingEnable) {
			Log.e(tag, PREFIX + message);
		}
	}

}
