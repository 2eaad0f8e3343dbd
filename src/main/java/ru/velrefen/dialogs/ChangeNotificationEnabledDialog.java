/*
 * Asks the user to confirm switching notifications on or off. open stores the requested direction
 * in the arguments under ARG_TURN_ON and shows the dialog under TAG, with an activity's support
 * manager or a fragment's child manager. onCreateView labels the single button from that flag. A
 * tap passes the same flag to an OnChangeNotificationClickedListener, which is the parent fragment
 * if there is one and otherwise the activity, and then dismisses.
 */
package ru.velrefen.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.velrefen.R;

public class ChangeNotificationEnabledDialog extends DialogFragment {

    public static final String TAG = ChangeNotificationEnabledDialog.class.getName();
    public static final String ARG_TURN_ON = "ARG_TURN_ON";

    public static void open(AppCompatActivity activity, boolean turnOn) {
        newInstance(turnOn).show(activity.getSupportFragmentManager(), TAG);
    }

    public static void open(Fragment fragment, boolean turnOn) {
        newInstance(turnOn).show(fragment.getChildFragmentManager(), TAG);
    }

    private static ChangeNotificationEnabledDialog newInstance(boolean turnOn) {
        ChangeNotificationEnabledDialog dialog = new ChangeNotificationEnabledDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_TURN_ON, turnOn);
        dialog.setArguments(args);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog window gets content, so it is done
        // before inflating.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_notification_enable, container, false);
        Button button = view.findViewById(R.id.button);
        boolean turnOn = getArguments().getBoolean(ARG_TURN_ON);
        // true shows the turn-on text and false the turn-off text, so the label always matches
        // what the tap will report.
        button.setText(turnOn ? R.string.advert_notification_dialog_on : R.string.advert_notification_dialog_off);
        // The listener gets the flag fixed at open time, not a choice made in the dialog; for
        // example open(fragment, false) always reports false.
        button.setOnClickListener(v -> {
            // With a parent fragment present, the activity is never asked, even when the parent
            // does not implement the listener.
            if (getParentFragment() != null) {
                Fragment parent = getParentFragment();
                if (parent instanceof OnChangeNotificationClickedListener) {
                    ((OnChangeNotificationClickedListener) parent).onChangeNotificationClicked(turnOn);
                }
            } else {
                FragmentActivity activity = getActivity();
                if (activity instanceof OnChangeNotificationClickedListener) {
                    ((OnChangeNotificationClickedListener) activity).onChangeNotificationClicked(turnOn);
                }
            }
            // Dismissal comes after the callback, so the listener runs while the dialog is still
            // attached.
            dismiss();
        });
        return view;
    }

    /**
     * Implemented by whoever performs the actual notification change.
     */
    public interface OnChangeNotificationClickedListener {
        void onChangeNotificationClicked(boolean turnOn);
    }
}
