/*
 * Shows a message, rendered from HTML, with a single OK button that echoes a caller-chosen request
 * code back. open stores the text and code in the arguments via newInstance, and onViewCreated
 * renders the text and wires the button. The click goes to the parent fragment or, if there is
 * none, to the host activity when it implements DialogOkListener. The request code lets one
 * listener tell apart several messages it opened.
 */
package ru.velrefen.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.velrefen.R;

public class MessageDialog extends DialogFragment {
    public static final String TAG = MessageDialog.class.getName();

    public static final String ARG_TEXT = "ARG_TEXT";
    public static final String ARG_REQUEST_CODE = "ARG_REQUEST_CODE";

    /**
     * Any exception while creating or showing the dialog is caught and only printed, so the call
     * never fails but may show nothing.
     */
    public static void open(AppCompatActivity activity, String messageText, int requestCode) {
        try {
            DialogFragment messageDialog = newInstance(messageText, requestCode);
            messageDialog.show(activity.getSupportFragmentManager(), TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void open(Fragment fragment, String messageText, int requestCode) {
        try {
            DialogFragment messageDialog = newInstance(messageText, requestCode);
            messageDialog.show(fragment.getChildFragmentManager(), TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // The transparent background leaves only the layout's own drawing visible; the title
            // is removed before content is set, as window features require.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_message, container, false);
    }

    /**
     * Subclasses that override this must call super, or the text and OK button are never set up.
     */
    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final TextView message = view.findViewById(R.id.text);
        // A missing text argument falls back to an empty string, so Html.fromHtml always gets a
        // non-null input.
        final String textToShow = getArguments().getString(ARG_TEXT, "");
        message.setText(Html.fromHtml(textToShow));

        view.findViewById(R.id.ok_button).setOnClickListener(v -> {
            // When a parent fragment exists but does not implement the listener, the activity is
            // not tried and only the dismiss happens.
            if (getParentFragment() != null) {
                Fragment parent = getParentFragment();
                if (parent instanceof DialogOkListener) {
                    ((DialogOkListener) parent).onOkClicked(getArguments().getInt(ARG_REQUEST_CODE));
                }

            } else {
                FragmentActivity activity = getActivity();
                if (activity instanceof DialogOkListener) {
                    ((DialogOkListener) activity).onOkClicked(getArguments().getInt(ARG_REQUEST_CODE));
                }
            }
            dismiss();
        });
    }

    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Full width, with the height sized to the content.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    protected static MessageDialog newInstance(String messageText, int requestCode) {
        MessageDialog messageDialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, messageText);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        messageDialog.setArguments(args);
        return messageDialog;
    }

    public interface DialogOkListener {
        void onOkClicked(int requestCode);
    }
}
