/*
 * Asks the user to confirm deleting a transport entry. open stores the Transport as a parcelable
 * argument and shows the dialog under TAG through an activity's support manager or a fragment's
 * child manager. onCreateView sets the header text, shows the transport's description and wires
 * the delete and cancel buttons. Each tap notifies a DeleteKppTransportDialogActionsListener, then
 * dismisses. The listener is the parent fragment if there is one and otherwise the host activity.
 */
package ru.velrefen.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.velrefen.R;
import ru.velrefen.repository.models.Transport;

public class DeleteKppTransportDialog extends DialogFragment {

    public static final String TAG = DeleteKppTransportDialog.class.getName();
    public static final String ARG_TRANSPORT = "DeleteKppUserDialog.ARG_TRANSPORT";

    public static void open(AppCompatActivity activity, Transport transport) {
        newInstance(transport).show(activity.getSupportFragmentManager(), TAG);
    }

    public static void open(Fragment fragment, Transport transport) {
        newInstance(transport).show(fragment.getChildFragmentManager(), TAG);
    }

    private static DeleteKppTransportDialog newInstance(Transport transport) {
        DeleteKppTransportDialog dialog = new DeleteKppTransportDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TRANSPORT, transport);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete_kpp_guest, container, false);
        // The header and cancel button ids come from the ru.velrefen.smartrsk.android R class, the
        // other ids from the app's R, and all of them must exist in fragment_delete_kpp_guest.
        TextView header = view.findViewById(ru.velrefen.smartrsk.android.R.id.header);
        TextView text = view.findViewById(R.id.text);
        View deleteButton = view.findViewById(R.id.delete_button);
        View cancelButton = view.findViewById(ru.velrefen.smartrsk.android.R.id.cancel_button);
        Transport transport = getArguments().getParcelable(ARG_TRANSPORT);
        header.setText(getContext().getText(R.string.kpp_screen_delete_transport));
        // With a null transport the text keeps its layout value, and a delete tap still passes
        // null to the listener.
        if (transport != null) {
            text.setText(transport.getDescription());
        }
        // The transport read from the arguments is captured here, so the callback gets the same
        // object that was shown.
        deleteButton.setOnClickListener(v -> {
            deleteButtonClicked(transport);
            dismiss();
        });
        cancelButton.setOnClickListener(v -> {
            cancelButtonClicked();
            dismiss();
        });
        return view;
    }

    private void deleteButtonClicked(Transport transport) {
        // When a parent exists but does not implement the listener, nothing is notified and the
        // dialog still closes.
        if (getParentFragment() != null) {
            Fragment parent = getParentFragment();
            if (parent instanceof DeleteKppTransportDialogActionsListener) {
                ((DeleteKppTransportDialogActionsListener) parent).onDeleteTransportConfirmed(transport);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof DeleteKppTransportDialogActionsListener) {
                ((DeleteKppTransportDialogActionsListener) activity).onDeleteTransportConfirmed(transport);
            }
        }
    }

    /**
     * Cancel follows the same parent-first routing as delete, but reports onCancel with no
     * transport.
     */
    private void cancelButtonClicked() {
        if (getParentFragment() != null) {
            Fragment parent = getParentFragment();
            if (parent instanceof DeleteKppTransportDialogActionsListener) {
                ((DeleteKppTransportDialogActionsListener) parent).onCancel();
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof DeleteKppTransportDialogActionsListener) {
                ((DeleteKppTransportDialogActionsListener) activity).onCancel();
            }
        }
    }

    /**
     * Implemented by the parent fragment or the activity; onDeleteTransportConfirmed receives the
     * transport shown in the dialog, which may be null.
     */
    public interface DeleteKppTransportDialogActionsListener {
        void onCancel();

        void onDeleteTransportConfirmed(Transport transport);
    }
}
