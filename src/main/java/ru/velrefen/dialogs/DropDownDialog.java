/*
 * Shows a full-screen list of Parcelable items and reports the tapped item back to whoever opened
 * it. open wraps the list into arguments via newInstance, and onViewCreated feeds those arguments
 * to a DropDownAdapter. A tap dismisses the dialog and forwards the item to the parent fragment
 * or, if there is none, to the host activity, when it implements DropDownDialogActionListener. The
 * layout id is supplied to BaseDialog through getLayoutId.
 */
package ru.velrefen.dialogs;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.screens.services.list.view_holders.DropDownAdapter;

public class DropDownDialog<T extends Parcelable> extends BaseDialog {

	public static final String TAG = DropDownDialog.class.getName();
	public static final String ARG_OBJECTS = "DropDownDialog.ARG_OBJECTS";

	/**
	 * If showing throws IllegalStateException, such as after the activity has saved its state, the
	 * exception is swallowed and no dialog appears.
	 */
	public static <T extends Parcelable> void open(AppCompatActivity activity, List<T> arrayOfData) {
		try {
			DropDownDialog<T> dropDownDialog = newInstance(arrayOfData);
			dropDownDialog.show(activity.getSupportFragmentManager(), TAG);
		} catch (IllegalStateException e) {
		}
	}

	public static <T extends Parcelable> void open(Fragment fragment, List<T> arrayOfData) {
		try {
			DropDownDialog<T> dropDownDialog = newInstance(arrayOfData);
			dropDownDialog.show(fragment.getChildFragmentManager(), TAG);
		} catch (IllegalStateException e) {
		}
	}

	public void onStart() {
		super.onStart();
		if (getDialog() != null) {
			Window window = getDialog().getWindow();
			if (window != null) {
				// Stretches the window to fill the screen in both directions; this is done in
				// onStart because the dialog window exists by then.
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return createCustomView(inflater, container);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		//find here getView() because there are all views, that are in dialog_drop_down.xml file
		if (getView() != null) {
			getView().findViewById(R.id.close_button).setOnClickListener((v) -> dismiss());
			RecyclerView recyclerView = getView().findViewById(R.id.list);
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
			DropDownAdapter dropDownAdapter = new DropDownAdapter(getLayoutInflater());
			// Taps arrive as Object, so the listener must cast the item back to the type that was
			// passed to open.
			dropDownAdapter.setOnItemClickListener((data) -> onItemsSelected(data));
			recyclerView.setAdapter(dropDownAdapter);
			if (getArguments() != null) {
				dropDownAdapter.setItems(getArguments().getParcelableArrayList(ARG_OBJECTS));
			}
		}
	}

	private static <T extends Parcelable> DropDownDialog<T> newInstance(List<T> arrayOfData) {
		DropDownDialog<T> dropDownDialog = new DropDownDialog<>();
		Bundle bundle = new Bundle();
		// The cast requires callers to pass an ArrayList; any other List implementation throws
		// ClassCastException here.
		bundle.putParcelableArrayList(ARG_OBJECTS, (ArrayList<? extends Parcelable>) arrayOfData);
		dropDownDialog.setArguments(bundle);
		return dropDownDialog;
	}

	/**
	 * Dismisses first and ignores a failing dismiss, so the listener is still told of the
	 * selection even when the dialog cannot be closed normally.
	 */
	private void onItemsSelected(Object data) {
		try {
			dismiss();
		} catch (IllegalStateException e) {
		}
		Fragment parentFragment = getParentFragment();
		// A non-null parent that does not implement the listener blocks the activity fallback, so
		// the selection is dropped.
		if (parentFragment != null) {
			if (parentFragment instanceof DropDownDialogActionListener) {
				((DropDownDialogActionListener) parentFragment).onDropDownItemSelected(data);
			}
		} else {
			FragmentActivity activity = getActivity();
			if (activity instanceof DropDownDialogActionListener) {
				((DropDownDialogActionListener) activity).onDropDownItemSelected(data);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		// Overrides BaseDialog's hook with the list layout whose close_button and list views
		// onViewCreated looks up.
		return R.layout.dialog_drop_down;
	}

	public interface DropDownDialogActionListener {
		void onDropDownItemSelected(Object object);
	}
}
