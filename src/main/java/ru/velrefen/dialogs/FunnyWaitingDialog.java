/*
 * Shows a non-cancelable, title-less progress dialog whose status text advances on timers: sending
 * request, then generating receipt, then downloading receipts. The static show, dismiss and
 * onReceiptLoaded methods find the instance by TAG in the given FragmentManager, so callers keep
 * no reference to it. setStatus updates the text and schedules a Handler message keyed by the
 * status ordinal. The handler advances only if that status is still current.
 */
package ru.velrefen.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import ru.velrefen.R;

public class FunnyWaitingDialog extends DialogFragment {

	private static final String TAG = FunnyWaitingDialog.class.getName();

	private TextView statusTextView;

	private enum Status {
		SENDING_REQUEST(R.string.funny_waiting_dialog_send_request, 5000),
		GENERATE_RECEIPT(R.string.funny_waiting_dialog_generate_receipt, 15000),
		/**
		 * Long.MAX_VALUE marks the last status, which schedules no further timer. Example:
		 * starting at t=0, the text becomes generate receipt at 5000 ms and download receipts at
		 * 20000 ms.
		 */
		DOWNLOADING_RECEIPTS(R.string.funny_waiting_dialog_download_receipt, Long.MAX_VALUE);

		@StringRes
		int statusResId;
		long delay;

		Status(@StringRes int statusResId, long delay) {
			this.statusResId = statusResId;
			this.delay = delay;
		}
	}

	private Status currentStatus;

	/**
	 * Reuses a dialog already registered under TAG, so show never adds a second one; otherwise a
	 * fresh instance is created.
	 */
	public static DialogFragment getInstance(FragmentManager fragmentManager) {
		DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
		if (dialogFragment == null) {
			dialogFragment = new FunnyWaitingDialog();
		}
		return dialogFragment;
	}

	public static void show(FragmentManager fragmentManager) {
		DialogFragment dialogFragment = getInstance(fragmentManager);
		if (dialogFragment != null && !dialogFragment.isAdded()) {
			try {
				dialogFragment.show(fragmentManager, TAG);
			} catch (IllegalStateException e) {
				//not important case
			}
		}
	}

	public static void dismiss(FragmentManager fragmentManager) {
		DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
		if (dialogFragment != null) {
			try {
				dialogFragment.dismissAllowingStateLoss();
			} catch (IllegalStateException e) {
				//not important case
			}
		}
	}

	public static void onReceiptLoaded(FragmentManager fragmentManager) {
		DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
		if (dialogFragment != null) {
			try {
				((FunnyWaitingDialog) dialogFragment).setStatus(Status.DOWNLOADING_RECEIPTS);
			} catch (IllegalStateException e) {
				//not important case
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		if (window != null) {
			window.requestFeature(Window.FEATURE_NO_TITLE);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Back presses and outside touches cannot close it; only dismiss(FragmentManager) does.
		setCancelable(false);
		return inflater.inflate(R.layout.dialog_funny_progress, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		statusTextView = view.findViewById(R.id.progress_status);
		// A first view starts at SENDING_REQUEST; if a status was already set, setStatus sees no
		// change and leaves the text and timers untouched.
		setStatus(currentStatus == null ? Status.SENDING_REQUEST : currentStatus);
	}

	@Override
	public void dismissAllowingStateLoss() {
		for (Status status: Status.values()) {
			// Removes every pending status timer so none fires after the dialog is gone.
			handler.removeMessages(status.ordinal());
		}
		super.dismissAllowingStateLoss();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Status message = Status.values()[msg.what];
			if (message != currentStatus) {
				return;
			}
			switch (message) {
				case SENDING_REQUEST:
					setStatus(Status.GENERATE_RECEIPT);
					break;
				case GENERATE_RECEIPT:
					setStatus(Status.DOWNLOADING_RECEIPTS);
					break;
			}
		}
	};

	private void setStatus(Status status) {
		if (status != currentStatus) {
			currentStatus = status;
			if (getView() != null) {
				statusTextView.setText(getView().getContext().getString(status.statusResId));
			}
			if (status.delay != Long.MAX_VALUE) {
				handler.sendEmptyMessageDelayed(status.ordinal(), status.delay);
			}
		}
	}

}
