/*
 * Offers edit and delete actions for one Counter passed as a Parcelable. A static open call places
 * the counter in the arguments, and onCreateView unpacks it once. Both buttons send that same
 * Counter to the parent fragment, or to the host activity when there is no parent, before
 * dismissing. Only targets implementing EditCounterDialog.OnEditCounterClickedListener are
 * notified; others get nothing.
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
import ru.velrefen.repository.models.Counter;

public class EditCounterDialog extends DialogFragment {

	public static final String TAG = EditCounterDialog.class.getName();

	public static final String ARG_COUNTER = "ARG_COUNTER";

	public static void open(AppCompatActivity activity, Counter counter) {
		DialogFragment editCounterDialog = newInstance(counter);
		editCounterDialog.show(activity.getSupportFragmentManager(), TAG);
	}

	/**
	 * Shown through the fragment's child manager, so getParentFragment resolves to this fragment
	 * and it receives the callbacks.
	 */
	public static void open(Fragment fragment, Counter counter) {
		DialogFragment editCounterDialog = newInstance(counter);
		editCounterDialog.show(fragment.getChildFragmentManager(), TAG);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title feature must be requested before content is set on the window, so this runs
		// before the view is inflated and returned.
		Window window = getDialog().getWindow();
		if (window != null) {
			window.requestFeature(Window.FEATURE_NO_TITLE);
		}

		View view = inflater.inflate(R.layout.dialog_edit_counter, container, false);
		final View editButton = view.findViewById(R.id.edit_button);
		final View deleteButton = view.findViewById(R.id.delete_button);

		// The Counter is read once here, so both buttons hand the listener the same object.
		final Counter counter = getArguments().getParcelable(ARG_COUNTER);
		editButton.setOnClickListener(
				v -> {
					if (getParentFragment() != null) {
						Fragment parent = getParentFragment();
						if (parent instanceof OnEditCounterClickedListener) {
							((OnEditCounterClickedListener) parent).onEditClicked(counter);
						}
					} else {
						FragmentActivity activity = getActivity();
						if (activity instanceof OnEditCounterClickedListener) {
							((OnEditCounterClickedListener) activity).onEditClicked(counter);
						}
					}
					dismiss();
		});
		deleteButton.setOnClickListener(v -> {
			// When a parent exists the activity is never consulted, even if only the activity
			// implements the listener.
			if (getParentFragment() != null) {
				Fragment parent = getParentFragment();
				if (parent instanceof OnEditCounterClickedListener) {
					((OnEditCounterClickedListener) parent).onDeleteClicked(counter);
				}
			} else {
				FragmentActivity activity = getActivity();
				if (activity instanceof OnEditCounterClickedListener) {
					((OnEditCounterClickedListener) activity).onDeleteClicked(counter);
				}
			}
			dismiss();
		});

		return view;
	}


	private static EditCounterDialog newInstance(Counter counter) {
		EditCounterDialog editCounterDialog = new EditCounterDialog();
		Bundle args = new Bundle();
		args.putParcelable(ARG_COUNTER, counter);
		editCounterDialog.setArguments(args);
		return editCounterDialog;
	}

	public interface OnEditCounterClickedListener {
		void onEditClicked(Counter counter);
		void onDeleteClicked(Counter counter);
	}

}
