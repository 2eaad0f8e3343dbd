/*
 * Shows a progress dialog with no title and a transparent window background, registered under TAG
 * so the static show and dismiss methods can find it by tag. show reuses a fragment already held
 * under TAG and shows it only when it is not added, so repeated calls do not stack dialogs.
 * dismiss closes whatever is registered under TAG and tolerates a host that has saved its state.
 * The user cannot cancel it, so only dismiss(FragmentManager) removes it.
 */
package ru.velrefen.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import ru.velrefen.R;

public class WaitingDialog extends DialogFragment {
    public static final String TAG = WaitingDialog.class.getName();

    /**
     * Returns the fragment already registered under TAG, or a new one when none is found.
     */
    private static DialogFragment getInstance(FragmentManager fragmentManager) {
        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (dialogFragment == null) {
            dialogFragment = new WaitingDialog();
        }
        return dialogFragment;
    }

    /**
     * Пытаемся повторно использовать Фрагмент, если он не был закрыт, но был очищен FragmentManager
     */
    public static void show(FragmentManager fragmentManager) {
        DialogFragment dialogFragment = getInstance(fragmentManager);
        // Showing a fragment that is already added would fail, so an instance that is on screen is
        // left as it is.
        if (!dialogFragment.isAdded()) {
            try {
                dialogFragment.show(fragmentManager, TAG);
            } catch (IllegalStateException ignored) { }
        }
    }

    /**
     * Does nothing when no fragment is registered under TAG. Dismissal also goes through after the
     * host has saved its state.
     */
    public static void dismiss(FragmentManager fragmentManager) {
        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (dialogFragment != null) {
            try {
                dialogFragment.dismissAllowingStateLoss();
            } catch (IllegalStateException ignored) { }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to be applied before the window gets its content, so it is done here,
        // before the layout is returned.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Back presses and outside taps are ignored, so the dialog stays until
        // dismiss(FragmentManager) is called.
        this.setCancelable(false);

        return inflater.inflate(R.layout.dialog_progress, container, false);
    }
}
