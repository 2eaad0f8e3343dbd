/*
 * Checks the three identifiers a push registration needs, then adds OS, device, app, language and
 * time zone facts into one PushDeviceInfo. buildPushDeviceInfo rejects empty input before it reads
 * anything from the system. It reads the package name first because getAppVersion uses it to look
 * up the version. getAppVersion returns null rather than throwing, and PushDeviceInfo.toJson
 * leaves null optional fields out of the request.
 */
package com.fenneno.android.push_lite.repo.push.remote.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenneno.android.push_lite.exception.PushDeviceException;
import com.fenneno.android.push_lite.utils.CommonUtils;

import java.util.Locale;

/**
 * Collects what the push server needs to know about this device for registration.
 */
public class PushDeviceBuilder {

    /**
     * Cause codes given to PushDeviceException, so a caller can tell which argument was empty by
     * comparing against these constants.
     */
    public static final String NO_REGISTRATION_ID = "NO_REGISTRATION_ID";
    public static final String NO_DEVICE_UID = "NO_DEVICE_UID";
    public static final String NO_PROVIDER_UID = "NO_PROVIDER_UID";

    /**
     * Sent as the platform field of every PushDeviceInfo built here.
     */
    private static final String PLATFORM = "ANDROID";

    private final Context context;

    public PushDeviceBuilder(@NonNull Context context) {
        this.context = context;
    }

    /**
     * @param registrationId push token of this device
     * @param deviceUid      device identification
     * @param providerUid    provider id of the app
     * @throws PushDeviceException when one of the three is empty; its cause code names which
     */
    @NonNull
    public PushDeviceInfo buildPushDeviceInfo(String registrationId, String deviceUid, String providerUid)
            throws PushDeviceException {
        // TextUtils.isEmpty treats null and "" alike. The checks run in this order, so when
        // registrationId and deviceUid are both empty, only NO_REGISTRATION_ID is reported.
        if (TextUtils.isEmpty(registrationId)) {
            throw new PushDeviceException("Push registration id is empty", NO_REGISTRATION_ID);
        }
        if (TextUtils.isEmpty(deviceUid)) {
            throw new PushDeviceException("Device uid is empty", NO_DEVICE_UID);
        }
        if (TextUtils.isEmpty(providerUid)) {
            throw new PushDeviceException("Provider uid is empty", NO_PROVIDER_UID);
        }
        // The package name is read once and used twice: as appPackage and as the key for the
        // version lookup.
        String packageName = CommonUtils.getPackageName(context);
        // getLanguage gives the bare language code of the default locale, such as "en", without
        // the country.
        return new PushDeviceInfo(registrationId, deviceUid, providerUid, PLATFORM,
                Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL, packageName,
                getAppVersion(packageName), Locale.getDefault().getLanguage(),
                CommonUtils.getTimeZoneOffset());
    }

    /**
     * Returns null when there is no package name or the package manager does not know it, so a
     * failed lookup never stops registration.
     */
    private String getAppVersion(String packageName) {
        if (packageName == null) {
            return null;
        }
        try {
            // Flags 0 ask for the basic PackageInfo, which is enough to read versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
