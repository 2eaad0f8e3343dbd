package ru.velrefen.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import ru.velrefen.BuildConfig;

/**
 * Facts about the device and the app sent with requests, and the app's system settings screen.
 */
public class DeviceHelper {

    /**
     * Android version, e.g. "10".
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Manufacturer and model, e.g. "Samsung SM-G960F"; the model alone when it already starts with
     * the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
        String model = Build.MODEL != null ? Build.MODEL : "";
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return (capitalize(manufacturer) + " " + model).trim();
    }

    public static String getAppId() {
        return BuildConfig.APPLICATION_ID;
    }

    /**
     * The installed version name; the build's version name if the package can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(versionName)) {
                return versionName;
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
        }
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Opens the system settings of this app, where the user can grant denied permissions.
     */
    public static void openPermissionsScreen(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
