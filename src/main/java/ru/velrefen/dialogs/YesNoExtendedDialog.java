/*
 * A general dialog with an optional icon, title, message and yes and no buttons; each part is
 * shown only when its argument is set and hidden otherwise. getInitBundle builds the argument
 * bundle so subclasses can create their own instance with the same arguments. onViewCreated binds
 * the views into protected fields, which a subclass can restyle after calling super. A click
 * passes the request code to the parent fragment, or to the activity when there is no parent, if
 * it implements ActionListener, and then dismisses; dismiss swallows IllegalStateException.
 */
package ru.velrefen.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ru.velrefen.R;

public class YesNoExtendedDialog extends DialogFragment {
    public static final String TAG = YesNoExtendedDialog.class.getName();

    public static final String ARG_TITLE = "YesNoExtendedDialog.ARG_TITLE";
    public static final String ARG_TEXT = "YesNoExtendedDialog.ARG_TEXT";
    public static final String ARG_ICON = "YesNoExtendedDialog.ARG_ICON";
    public static final String ARG_YES_BUTTON_LABEL = "YesNoExtendedDialog.ARG_YES_BUTTON_LABEL";
    public static final String ARG_NO_BUTTON_LABEL = "YesNoExtendedDialog.ARG_NO_BUTTON_LABEL";
    public static final String ARG_REQUEST_CODE = "YesNoExtendedDialog.ARG_REQUEST_CODE";

    /**
     * These fields are assigned in onViewCreated and are null before it runs.
     */
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView textView;
    protected Button yesButton;
    protected TextView noButton;

    /**
     * With a child fragment manager the opening fragment becomes the parent and gets the
     * callbacks; with the activity's manager the activity gets them.
     */
    public static void open(FragmentManager fragmentManager, @DrawableRes int iconId, String title, String text, String yesLabel, String noLabel, int requestCode) {
        try {
            newInstance(iconId, title, text, yesLabel, noLabel, requestCode).show(fragmentManager, TAG);
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Being static, a subclass's own newInstance hides this one instead of overriding it.
     */
    protected static YesNoExtendedDialog newInstance(@DrawableRes int iconId, String title, String text, String yesLabel, String noLabel, int requestCode) {
        YesNoExtendedDialog deliveryDialog = new YesNoExtendedDialog();
        deliveryDialog.setArguments(getInitBundle(iconId, title, text, yesLabel, noLabel, requestCode));
        return deliveryDialog;
    }

    protected static Bundle getInitBundle(@DrawableRes int iconId, String title, String text, String yesLabel, String noLabel, int requestCode) {
        Bundle arguments = new Bundle();

        arguments.putInt(ARG_ICON, iconId);
        arguments.putString(ARG_TITLE, title);
        arguments.putString(ARG_TEXT, text);
        arguments.putString(ARG_YES_BUTTON_LABEL, yesLabel);
        arguments.putString(ARG_NO_BUTTON_LABEL, noLabel);
        arguments.putInt(ARG_REQUEST_CODE, requestCode);

        return arguments;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Title removal must come before the window gets content; the transparent background lets
        // the inflated layout draw its own shape.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return inflater.inflate(R.layout.dialog_yes_no_extended, container, false);
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        iconView = view.findViewById(R.id.icon);
        titleView = view.findViewById(R.id.title);
        textView = view.findViewById(R.id.text);
        yesButton = view.findViewById(R.id.yes_button);
        noButton = view.findViewById(R.id.no_button);

        // -1 is the "no icon" value: a missing ICON argument or a caller passing -1 hides the icon
        // view.
        int iconId = getArguments().getInt(ARG_ICON, -1);
        String title = getArguments().getString(ARG_TITLE, "");
        String text = getArguments().getString(ARG_TEXT, "");
        String yesLabel = getArguments().getString(ARG_YES_BUTTON_LABEL, "");
        String noLabel = getArguments().getString(ARG_NO_BUTTON_LABEL, "");

        if (iconId > -1) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconId);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats both null and "" as empty, so a title passed as null hides the
        // title view.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(Html.fromHtml(title));
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(text));
        } else {
            textView.setVisibility(View.GONE);
        }

        // With an empty yes label the button is hidden and gets no click handler, which gives a
        // dialog with only the no button.
        if (!TextUtils.isEmpty(yesLabel)) {
            yesButton.setVisibility(View.VISIBLE);
            yesButton.setText(Html.fromHtml(yesLabel));
            // The host callback runs before dismiss, so it still sees the dialog attached.
            yesButton.setOnClickListener(v -> {
                yesButtonClicked(getArguments().getInt(ARG_REQUEST_CODE));
                dismiss();
            });
        } else {
            yesButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(noLabel)) {
            noButton.setVisibility(View.VISIBLE);
            noButton.setText(Html.fromHtml(noLabel));
            noButton.setOnClickListener(v -> {
                noButtonClicked(getArguments().getInt(ARG_REQUEST_CODE));
                dismiss();
            });
        } else {
            noButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Full screen width, with height wrapped to the content, unlike
                // UnratedRequestsDialog, which fills both directions.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * The parent fragment takes priority; if it exists without ActionListener, the activity is not
     * asked.
     */
    private void yesButtonClicked(int requestCode) {
        if (getParentFragment() != null) {
            Fragment fragment = getParentFragment();
            if (fragment instanceof ActionListener) {
                ((ActionListener) fragment).onYesClicked(requestCode);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof ActionListener) {
                ((ActionListener) activity).onYesClicked(requestCode);
            }
        }
    }

    private void noButtonClicked(int requestCode) {
        if (getParentFragment() != null) {
            Fragment fragment = getParentFragment();
            if (fragment instanceof ActionListener) {
                ((ActionListener) fragment).onNoClicked(requestCode);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof ActionListener) {
                ((ActionListener) activity).onNoClicked(requestCode);
            }
        }
    }

    /**
     * Swallows IllegalStateException, raised when dismissing after the host saved its state, so
     * the click handlers and subclasses can call dismiss without guarding it.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException ignored) {}
    }

    public interface ActionListener {
        void onYesClicked(int requestCode);

        void onNoClicked(int requestCode);
    }
}
