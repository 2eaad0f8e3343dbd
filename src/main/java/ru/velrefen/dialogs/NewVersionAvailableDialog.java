/*
 * Builds the dialog in open and stores the button texts, the request code and the required flag in
 * the arguments bundle. Because the arguments hold the flag, onViewCreated can rebuild the
 * behaviour from them alone. onViewCreated reads them back, after the base class has set up the
 * buttons, and installs click handlers that call the parent fragment's listener interfaces. Each
 * handler passes the request code back, so a host can tell this dialog apart from others it opens.
 */
package ru.velrefen.dialogs;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.velrefen.R;
import ru.velrefen.repository.models.CheckVersionResult;

/**
 * Tells that a new app version exists. "Update" goes to the store (NewVersionDialogUpdateListener).
 * When the update is required the other button closes the app (NewVersionDialogExitListener) and
 * the dialog can't be dismissed otherwise; when optional it postpones the update
 * (NewVersionDialogNextListener). The host fragment implements the listeners.
 */
public class NewVersionAvailableDialog extends YesNoExtendedDialog {
    public static final String TAG = NewVersionAvailableDialog.class.getName();
    /**
     * The key is prefixed with the class name so it does not collide with the base class argument
     * keys in the same bundle.
     */
    private static final String ARG_REQUIRED = "NewVersionAvailableDialog.ARG_REQUIRED";

    public static void open(Fragment fragment, String title, String description, CheckVersionResult.UpdateStatus updateStatus, int requestCode) {
        // Only REQUIRED counts as required. Every other status gives an optional dialog with a
        // "later" button.
        boolean required = updateStatus == CheckVersionResult.UpdateStatus.REQUIRED;
        NewVersionAvailableDialog dialog = new NewVersionAvailableDialog();
        // The first text sets the update button and the second the other button, whose label
        // depends on the required flag.
        Bundle arguments = getInitBundle(R.drawable.ic_new_version, title, description,
                fragment.getString(R.string.new_version_dialog_update),
                fragment.getString(required ? R.string.new_version_dialog_exit : R.string.new_version_dialog_later),
                requestCode);
        // Stored in the arguments so the flag is read back in onViewCreated when the view is
        // built.
        arguments.putBoolean(ARG_REQUIRED, required);
        dialog.setArguments(arguments);
        // A required dialog ignores back presses and outside taps, so only the two buttons can
        // act.
        dialog.setCancelable(!required);
        // If the fragment's state is already saved, show throws and the dialog is silently not
        // shown.
        try {
            dialog.show(fragment.getChildFragmentManager(), TAG);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read after super so that these handlers replace the ones the base class set on the
        // buttons.
        int requestCode = getArguments().getInt(ARG_REQUEST_CODE);
        boolean required = getArguments().getBoolean(ARG_REQUIRED);
        yesButton.setOnClickListener(v -> {
            if (getParentFragment() instanceof NewVersionDialogUpdateListener) {
                ((NewVersionDialogUpdateListener) getParentFragment()).onNewVersionDialogUpdateClicked(requestCode);
            }
            // A required update keeps the dialog, so coming back from the store still asks.
            if (!required) {
                dismiss();
            }
        });
        // When the parent fragment implements neither listener, this button only dismisses.
        noButton.setOnClickListener(v -> {
            if (required) {
                if (getParentFragment() instanceof NewVersionDialogExitListener) {
                    ((NewVersionDialogExitListener) getParentFragment()).onNewVersionDialogExitClicked(requestCode);
                }
            } else if (getParentFragment() instanceof NewVersionDialogNextListener) {
                ((NewVersionDialogNextListener) getParentFragment()).onNewVersionDialogNextClicked(requestCode);
            }
            dismiss();
        });
    }

    public interface NewVersionDialogUpdateListener {
        void onNewVersionDialogUpdateClicked(int requestCode);
    }

    public interface NewVersionDialogExitListener {
        void onNewVersionDialogExitClicked(int requestCode);
    }

    public interface NewVersionDialogNextListener {
        void onNewVersionDialogNextClicked(int requestCode);
    }
}
