/*
 * Builds a per-app device identifier once, in the constructor. It prefers ANDROID_ID, falls back
 * to the IMEI or device id when READ_PHONE_STATE is granted, and otherwise uses a random UUID.
 * That value is SHA-1 hashed together with the package name into a hex string. Because the package
 * name is mixed in, one device gives different ids to different apps.
 */
package com.fenneno.android.push_lite.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class DeviceUidGenerator {

	/**
	 * A specific ANDROID_ID value that is treated as unusable, so it is replaced the same way an
	 * empty one is.
	 */
	private static final String COLLISION_ANDROID_ID = "9774d56d682e549c";

	private final String deviceUid;

	public DeviceUidGenerator(Context context) {
		final Logger log = new Logger(context, DeviceUidGenerator.class.toString());
		log.d("Generating deviceUid");

		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		log.d("AndroidId: " + androidId);
		String deviceId;
		if (!TextUtils.isEmpty(androidId) && !COLLISION_ANDROID_ID.equals(androidId)) {
			log.d("Allowed android androidId");
			deviceId = androidId;
		} else {
			log.d("Not allowed androidId");
			final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei;
			if (telephonyManager != null
					&& ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				log.d("Getting  IMEI");
				// getImei is used from API 26 (O) onward, and older releases use getDeviceId.
				imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
			} else {
				imei = null;
			}
			// Fall back to a random id when no hardware id is available
			if(TextUtils.isEmpty(imei)){
				// A random UUID differs on every construction, so an id from this branch changes
				// each time a generator is built.
				imei = UUID.randomUUID().toString();
			}
			deviceId = imei;

		}
		log.d("DeviceId: " + deviceId);
		deviceUid = hash(deviceId, CommonUtils.getPackageName(context));
		log.d("Generated deviceUid: " + deviceUid);
	}

	private String hash(String... strings) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA1");
			for (String s : strings) {
				digest.update(s.getBytes());
			}
			// The digest bytes are read as one signed number and printed in base 16.
			return new BigInteger(digest.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	@NonNull
	public String getDeviceUid() {
		return deviceUid;
	}
}
