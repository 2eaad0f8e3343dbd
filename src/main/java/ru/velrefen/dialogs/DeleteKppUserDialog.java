/*
 * Shows a confirmation dialog for deleting one Visitor. A static open call packs the visitor into
 * the fragment arguments, onCreateView reads it back to show the visitor's name, and each button
 * reports back before closing. Results go to the parent fragment when the dialog was shown through
 * a fragment's child manager, otherwise to the host activity, and only if that target implements
 * DeleteKppUserDialogActionsListener.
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
import ru.velrefen.repository.models.Visitor;

public class DeleteKppUserDialog extends DialogFragment {

	public static final String TAG = DeleteKppUserDialog.class.getName();

	public static final String ARG_VISITOR = "DeleteKppUserDialog.ARG_VISITOR";
	public static final String ARG_TRANSPORT = "DeleteKppUserDialog.ARG_TRANSPORT";

	public static void open(AppCompatActivity activity, Visitor visitor) {
		DeleteKppUserDialog deleteKppGuestDialog = newInstance(visitor);
		deleteKppGuestDialog.show(activity.getSupportFragmentManager(), TAG);
	}

	/**
	 * Uses the child fragment manager so that getParentFragment later returns this fragment, and
	 * the callbacks reach it rather than the activity.
	 */
	public static void open(Fragment fragment, Visitor visitor) {
		DeleteKppUserDialog deleteKppGuestDialog = newInstance(visitor);
		deleteKppGuestDialog.show(fragment.getChildFragmentManager(), TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_delete_kpp_guest, container, false);
		final TextView headerTextView = view.findViewById(R.id.header);
		final TextView guestNameTextView = view.findViewById(R.id.text);
		final View buttonDelete = view.findViewById(R.id.delete_button);
		final View buttonCancel = view.findViewById(R.id.cancel_button);

		// The visitor comes from the arguments rather than a field, so it is still there when the
		// system recreates the dialog; only newInstance sets these arguments.
		final Visitor visitor = getArguments().getParcelable(ARG_VISITOR);
		headerTextView.setText(getContext().getText(R.string.kpp_screen_delete_visitor));
		guestNameTextView.setText(visitor.getName());

		// Delete notifies the listener with the same Visitor that was shown, then closes the
		// dialog.
		buttonDelete.setOnClickListener(v -> {
			deleteButtonClicked(visitor);
			dismiss();
		});

		buttonCancel.setOnClickListener(v -> {
			cancelButtonClicked();
			dismiss();
		});

		return view;
	}

	/**
	 * When a parent fragment exists the activity is never tried, even if the parent does not
	 * implement the listener; in that case the click is silently dropped.
	 */
	private void deleteButtonClicked(Visitor visitor) {
		if (getParentFragment() != null) {
			Fragment parent = getParentFragment();
			if (parent instanceof DeleteKppUserDialogActionsListener) {
				((DeleteKppUserDialogActionsListener) parent).onDeleteVisitorConfirmed(visitor);
			}
		} else {
			FragmentActivity activity = getActivity();
			if (activity instanceof DeleteKppUserDialogActionsListener) {
				((DeleteKppUserDialogActionsListener) activity).onDeleteVisitorConfirmed(visitor);
			}
		}
	}

	private void cancelButtonClicked() {
		if (getParentFragment() != null) {
			Fragment parent = getParentFragment();
			if (parent instanceof DeleteKppUserDialogActionsListener) {
				((DeleteKppUserDialogActionsListener) parent).onCancel();
			}
		} else {
			FragmentActivity activity = getActivity();
			if (activity instanceof DeleteKppUserDialogActionsListener) {
				((DeleteKppUserDialogActionsListener) activity).onCancel();
			}
		}
	}

	private static DeleteKppUserDialog newInstance(Visitor visitor) {
		DeleteKppUserDialog deleteKppUserDialog = new DeleteKppUserDialog();
		Bundle args = new Bundle();
		args.putParcelable(ARG_VISITOR, visitor);
		deleteKppUserDialog.setArguments(args);
		return deleteKppUserDialog;
	}

	public interface DeleteKppUserDialogActionsListener {
		void onDeleteVisitorConfirmed(Visitor visitor);

		void onCancel();
	}
}
