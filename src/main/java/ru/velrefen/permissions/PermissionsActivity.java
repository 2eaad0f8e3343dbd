/*
 * Asks for runtime permissions on behalf of a caller, which starts it through one of the static
 * helpers with its own request code, a help text and the permissions. If any permission is denied,
 * it shows the system dialog. Otherwise it finishes at once with GRANTED. After the dialog or the
 * settings screen it checks the stored permissions again. Back and the close button both answer
 * DENIED. Only the help panel's visibility is saved across recreation.
 */
package ru.velrefen.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import ru.velrefen.R;

/**
 * Asks for runtime permissions and answers its caller: PERMISSIONS_GRANTED when all of them are
 * granted, PERMISSIONS_DENIED otherwise. When the user chose "never ask again" it explains why the
 * permissions are needed and offers the app's system settings.
 */
public class PermissionsActivity extends AppCompatActivity {

    /**
     * Result codes passed to setResult; the caller gets them as resultCode for the request code it
     * passed in.
     */
    public static final int PERMISSIONS_GRANTED = 10;
    public static final int PERMISSIONS_DENIED = 11;
    private static final String EXTRA_PERMISSIONS = "PermissionsActivity.EXTRA_PERMISSIONS";
    private static final String EXTRA_HELP_TEXT = "PermissionsActivity.EXTRA_HELP_TEXT";
    /**
     * This activity's own request codes, separate from the caller's requestCode.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final int SETTINGS_REQUEST_CODE = 1;
    private static final String STATE_HELP_VISIBLE = "PermissionsActivity.STATE_HELP_VISIBLE";

    private PermissionsChecker checker;
    private String[] permissions;

    public static void startActivityForResult(Activity activity, int requestCode, @StringRes int helpText, String... permissions) {
        activity.startActivityForResult(getIntent(activity, helpText, permissions), requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode, @StringRes int helpText, String... permissions) {
        // requireContext throws when the fragment is not attached. The answer goes to the
        // fragment's onActivityResult.
        fragment.startActivityForResult(getIntent(fragment.requireContext(), helpText, permissions), requestCode);
    }

    private static Intent getIntent(android.content.Context context, @StringRes int helpText, String... permissions) {
        return new Intent(context, PermissionsActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_HELP_TEXT, helpText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        checker = new PermissionsChecker(this);
        ((TextView) findViewById(R.id.help_text)).setText(getIntent().getIntExtra(EXTRA_HELP_TEXT, 0));
        findViewById(R.id.settings_button).setOnClickListener(v -> openAppSettings());
        findViewById(R.id.close_button).setOnClickListener(v -> finishWith(PERMISSIONS_DENIED));
        // Hidden on a first start, and restored from saved state after recreation so a shown help
        // panel stays shown.
        findViewById(R.id.help_layout).setVisibility(savedInstanceState != null
                && savedInstanceState.getBoolean(STATE_HELP_VISIBLE) ? View.VISIBLE : View.GONE);
        // Asks only on a first start. After recreation the dialog or help panel is already under
        // way, and asking again would raise a second dialog.
        if (savedInstanceState == null) {
            if (checker.permissionsDenied(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                finishWith(PERMISSIONS_GRANTED);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_HELP_VISIBLE, findViewById(R.id.help_layout).getVisibility() == View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The check uses the stored array instead of the callback's arrays, which the system may
        // pass empty when the dialog is cancelled.
        if (!checker.permissionsDenied(this.permissions)) {
            finishWith(PERMISSIONS_GRANTED);
        } else if (checker.clickedNeverAskAgain(this, this.permissions)) {
            findViewById(R.id.help_layout).setVisibility(View.VISIBLE);
        } else {
            finishWith(PERMISSIONS_DENIED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTINGS_REQUEST_CODE) {
            // The settings screen's result code is ignored, and the answer comes only from
            // checking the permissions again.
            finishWith(checker.permissionsDenied(permissions) ? PERMISSIONS_DENIED : PERMISSIONS_GRANTED);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so the caller gets DENIED and not the default canceled
        // result.
        finishWith(PERMISSIONS_DENIED);
    }

    private void openAppSettings() {
        // Opens this app's details page in the system settings, where the user can grant the
        // permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    private void finishWith(int result) {
        // The result must be set before finish so that it reaches the caller.
        setResult(result);
        finish();
    }
}
