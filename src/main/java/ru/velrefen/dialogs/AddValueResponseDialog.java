/*
 * Shows a message dialog with a single close button. open stores the text in the fragment
 * arguments under ARG_TEXT and shows the dialog under TAG. With an activity it goes through the
 * support fragment manager, with a fragment through that fragment's child fragment manager.
 * onCreateView reads the text back from the arguments, so it survives recreation. A close tap
 * first notifies an AddValueResponseDialogActionsListener, then dismisses.
 */
package ru.velrefen.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.velrefen.R;

public class AddValueResponseDialog extends DialogFragment {

    public static final String TAG = AddValueResponseDialog.class.getName();
    public static final String ARG_TEXT = "AddValueResponseDialog.ARG_TEXT";

    public static void open(AppCompatActivity activity, String text) {
        newInstance(text).show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Showing through the child manager makes fragment the parent, which is how closeButtonClicked
     * finds it.
     */
    public static void open(Fragment fragment, String text) {
        newInstance(text).show(fragment.getChildFragmentManager(), TAG);
    }

    private static AddValueResponseDialog newInstance(String text) {
        AddValueResponseDialog dialog = new AddValueResponseDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_meter_value_response, container, false);
        TextView text = view.findViewById(R.id.text);
        View closeButton = view.findViewById(R.id.close_button);
        // getArguments() is non-null only because newInstance always sets the arguments; an
        // instance created any other way would fail here.
        text.setText(getArguments().getString(ARG_TEXT));
        // onClose runs before dismiss, while the dialog is still attached to its parent or
        // activity.
        closeButton.setOnClickListener(v -> {
            closeButtonClicked();
            dismiss();
        });
        return view;
    }

    private void closeButtonClicked() {
        // When a parent exists but does not implement the listener, the activity is not tried and
        // no callback happens.
        if (getParentFragment() != null) {
            Fragment parent = getParentFragment();
            if (parent instanceof AddValueResponseDialogActionsListener) {
                ((AddValueResponseDialogActionsListener) parent).onClose();
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof AddValueResponseDialogActionsListener) {
                ((AddValueResponseDialogActionsListener) activity).onClose();
            }
        }
    }

    /**
     * Implemented by the parent fragment or the host activity to hear when the user closes the
     * dialog.
     */
    public interface AddValueResponseDialogActionsListener {
        void onClose();
    }
}
