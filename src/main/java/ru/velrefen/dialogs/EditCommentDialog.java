/*
 * Offers edit and delete actions for one comment, identified only by its numeric id. open stores
 * the id in the arguments, and onCreateView reads it and wires both buttons. Each button notifies
 * the parent fragment, or the host activity when there is no parent, and then dismisses. The
 * listener type is EditCommentDialog.OnEditCounterClickedListener, distinct from the same-named
 * interface in EditCounterDialog, so a host must implement this nested one.
 */
package ru.velrefen.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.velrefen.R;

public class EditCommentDialog extends DialogFragment {

	public static final String TAG = EditCommentDialog.class.getName();

	public static final String ARG_COMMENT_ID = "ARG_COMMENT_ID";

	public static void open(AppCompatActivity activity, long commentId) {
		DialogFragment dialog = newInstance(commentId);
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}

	public static void open(Fragment fragment, long commentId) {
		DialogFragment dialog = newInstance(commentId);
		dialog.show(fragment.getChildFragmentManager(), TAG);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Window features have to be requested before the dialog content is set, which is why the
		// title is removed here, before the view is returned.
		Window window = getDialog().getWindow();
		if (window != null) {
			window.requestFeature(Window.FEATURE_NO_TITLE);
		}

		View view = inflater.inflate(R.layout.dialog_edit_comment, container, false);
		final View editButton = view.findViewById(R.id.edit_button);
		final View deleteButton = view.findViewById(R.id.delete_button);

		// A missing argument yields -1, which is then passed to the listener like any other id.
		final long commentId = getArguments().getLong(ARG_COMMENT_ID, -1);
		editButton.setOnClickListener(
				v -> {
					// A parent fragment that lacks the listener blocks the activity fallback, and
					// the dialog still closes.
					if (getParentFragment() != null) {
						Fragment parent = getParentFragment();
						if (parent instanceof OnEditCounterClickedListener) {
							((OnEditCounterClickedListener) parent).onEditClicked(commentId);
						}
					} else {
						FragmentActivity activity = getActivity();
						if (activity instanceof OnEditCounterClickedListener) {
							((OnEditCounterClickedListener) activity).onEditClicked(commentId);
						}
					}
					dismiss();
				});
		deleteButton.setOnClickListener(v -> {
			if (getParentFragment() != null) {
				Fragment parent = getParentFragment();
				if (parent instanceof OnEditCounterClickedListener) {
					((OnEditCounterClickedListener) parent).onDeleteClicked(commentId);
				}
			} else {
				FragmentActivity activity = getActivity();
				if (activity instanceof OnEditCounterClickedListener) {
					((OnEditCounterClickedListener) activity).onDeleteClicked(commentId);
				}
			}
			dismiss();
		});

		return view;
	}


	private static EditCommentDialog newInstance(long commentId) {
		EditCommentDialog dialog = new EditCommentDialog();
		Bundle args = new Bundle();
		args.putLong(ARG_COMMENT_ID, commentId);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * Both callbacks receive the id read at view creation.
	 */
	public interface OnEditCounterClickedListener {
		void onEditClicked(long commentId);
		void onDeleteClicked(long commentId);
	}

}
