package ru.velrefen.dialogs;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * One-button variant of YesNoExtendedDialog: an icon, a title, a text and a single button. The
 * button closes the dialog and tells the host (parent fragment, else activity) through
 * DialogButtonClickListener with the request code.
 */
public class MessageIconDialog extends YesNoExtendedDialog {
    public static final String TAG = MessageIconDialog.class.getName();

    public static void open(AppCompatActivity activity, @DrawableRes int iconId, String title, String text, String buttonText, int requestCode) {
        show(activity.getSupportFragmentManager(), newInstance(iconId, title, text, buttonText, requestCode));
    }

    public static void open(Fragment fragment, @DrawableRes int iconId, String title, String text, String buttonText, int requestCode) {
        show(fragment.getChildFragmentManager(), newInstance(iconId, title, text, buttonText, requestCode));
    }

    /**
     * As the other dialogs, a dialog that can't be shown any more (host state saved) is dropped.
     */
    protected static void show(FragmentManager fragmentManager, MessageIconDialog dialog) {
        try {
            dialog.show(fragmentManager, TAG);
        } catch (IllegalStateException ignored) {
        }
    }

    protected static MessageIconDialog newInstance(@DrawableRes int iconId, String title, String text, String buttonText, int requestCode) {
        MessageIconDialog dialog = new MessageIconDialog();
        dialog.setArguments(getInitBundle(iconId, title, text, buttonText, null, requestCode));
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the yes/no routing of the base class with the single-button callback.
        yesButton.setOnClickListener(v -> {
            buttonClicked(getArguments().getInt(ARG_REQUEST_CODE));
            dismiss();
        });
    }

    private void buttonClicked(int requestCode) {
        if (getParentFragment() != null) {
            Fragment fragment = getParentFragment();
            if (fragment instanceof DialogButtonClickListener) {
                ((DialogButtonClickListener) fragment).onButtonClicked(requestCode);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof DialogButtonClickListener) {
                ((DialogButtonClickListener) activity).onButtonClicked(requestCode);
            }
        }
    }

    public interface DialogButtonClickListener {
        void onButtonClicked(int requestCode);
    }
}
