/*
 * Answers runtime-permission questions over a varargs list: whether any permission is not granted,
 * and whether every denied permission is also one for which the system would show no rationale.
 */
package ru.velrefen.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

public class PermissionsChecker {
    /**
     * Held weakly so the checker does not keep the context alive; once it has been collected,
     * every permission counts as denied.
     */
    private final WeakReference<Context> context;

    public PermissionsChecker(Context context) {
        this.context = new WeakReference<>(context);
    }

    /**
     * Stops at the first denied permission; an empty list returns false.
     */
    public boolean permissionsDenied(String... permissions) {
        for (String permission : permissions) {
            if (permissionDenied(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Granted permissions never end the loop, so the result is also true when nothing is denied or
     * the list is empty.
     */
    public boolean clickedNeverAskAgain(Activity activity, String... permissions) {
        for (String permission : permissions) {
            boolean denied = permissionDenied(permission);
            boolean neverAsked = clickedNeverAskAgain(activity, permission);
            if (denied && !neverAsked) {
                return false;
            }
        }
        return true;
    }

    private boolean permissionDenied(String permission) {
        return context.get() == null || ContextCompat
                .checkSelfPermission(context.get(), permission) == PackageManager.PERMISSION_DENIED;
    }


    private boolean clickedNeverAskAgain(Activity activity, String permission) {
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
