/*
 * A confirmation dialog with a message and two button labels, all rendered as HTML from the
 * fragment arguments, along with an integer request code. Each button passes that code to the
 * parent fragment if one exists, otherwise to the activity, when it implements the matching
 * listener, and then closes the dialog. The request code lets one host tell apart several dialogs
 * it has opened. The open methods swallow IllegalStateException, so nothing is shown once the host
 * has saved its state.
 */
package ru.velrefen.dialogs;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.velrefen.R;

public class YesNoDialog extends DialogFragment
{
    public static final String TAG = YesNoDialog.class.getName();

    public static final String ARG_TEXT = "ARG_TEXT";
    /**
     * These two keys hold the button labels passed to newInstance, not codes; only
     * ARG_REQUEST_CODE carries the integer.
     */
    public static final String ARG_REQUEST_YES_CODE = "ARG_YES_BUTTON_LABEL";
    public static final String ARG_REQUEST_NO_CODE = "ARG_NO_BUTTON_LABEL";
    public static final String ARG_REQUEST_CODE = "ARG_REQUEST_CODE";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the window title; this must happen before the window gets content, which is why
        // it is done before the layout is inflated.
        Window window = getDialog().getWindow();

        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        View view = inflater.inflate(R.layout.dialog_yes_no, container, false);

        ((TextView) view.findViewById(R.id.text)).setText(Html.fromHtml(getArguments().getString(ARG_TEXT, "")));
        ((Button) view.findViewById(R.id.ok_button)).setText(Html.fromHtml(getArguments().getString(ARG_REQUEST_YES_CODE, "")));
        ((Button) view.findViewById(ru.velrefen.smartrsk.android.R.id.cancel_button)).setText(Html.fromHtml(getArguments().getString(ARG_REQUEST_NO_CODE, "")));

        // If a parent fragment exists but does not implement DialogOkListener, the activity is not
        // asked and no callback is made; the dialog still closes.
        view.findViewById(R.id.ok_button).setOnClickListener(view1 -> {
            if (getParentFragment() != null) {
                Fragment fragment = getParentFragment();
                if (fragment instanceof DialogOkListener) {
                    ((DialogOkListener) fragment).onOkClicked(getArguments().getInt(ARG_REQUEST_CODE));
                }
            } else {
                FragmentActivity activity = getActivity();
                if (activity instanceof DialogOkListener) {
                    ((DialogOkListener) activity).onOkClicked(getArguments().getInt(ARG_REQUEST_CODE));
                }
            }
            // dismiss() can throw after the host has saved its state; the exception is ignored, so
            // the callback has already run either way.
            try {
                dismiss();
            } catch (IllegalStateException ignored) {}
        });

        // Mirrors the OK button, using DialogCancelListener and onCancelClicked with the same
        // request code.
        view.findViewById(ru.velrefen.smartrsk.android.R.id.cancel_button).setOnClickListener(view1 -> {
            if (getParentFragment() != null) {
                Fragment fragment = getParentFragment();
                if (fragment instanceof DialogCancelListener) {
                    ((DialogCancelListener) fragment).onCancelClicked(getArguments().getInt(ARG_REQUEST_CODE));
                }
            } else {
                FragmentActivity activity = getActivity();
                if (activity instanceof DialogCancelListener) {
                    ((DialogCancelListener) activity).onCancelClicked(getArguments().getInt(ARG_REQUEST_CODE));
                }
            }
            try {
                dismiss();
            } catch (IllegalStateException ignored) {}
        });

        return view;
    }

    public static void open(AppCompatActivity activity, String text, String yesLabel, String noLabel, int requestCode) {
        try {
            newInstance(text, yesLabel, noLabel, requestCode).show(activity.getSupportFragmentManager(), TAG);
        } catch (IllegalStateException ignored) {}
    }

    /**
     * The child fragment manager makes this fragment the parent, so clicks are reported to it.
     */
    public static void open(Fragment fragment, String text, String yesLabel, String noLabel, int requestCode) {
        YesNoDialog dialog = newInstance(text, yesLabel, noLabel, requestCode);
        try {
            dialog.show(fragment.getChildFragmentManager(), TAG);
        } catch (IllegalStateException ignored) {}
    }

    /**
     * Bundle.getString with a default returns "" both for a missing key and for a stored null, so
     * a null text or label shows as empty.
     */
    protected static YesNoDialog newInstance(String text, String yesLabel, String noLabel, int requestCode) {
        YesNoDialog deliveryDialog = new YesNoDialog();
        Bundle arguments = new Bundle();

        arguments.putString(ARG_TEXT, text);
        arguments.putString(ARG_REQUEST_YES_CODE, yesLabel);
        arguments.putString(ARG_REQUEST_NO_CODE, noLabel);
        arguments.putInt(ARG_REQUEST_CODE, requestCode);

        deliveryDialog.setArguments(arguments);

        return deliveryDialog;
    }

    /**
     * Kept apart from DialogCancelListener so a host can react to only one of the buttons.
     */
    public interface DialogOkListener {

        void onOkClicked(int requestCode);

    }

    public interface DialogCancelListener {

        void onCancelClicked(int requestCode);
    }
}
