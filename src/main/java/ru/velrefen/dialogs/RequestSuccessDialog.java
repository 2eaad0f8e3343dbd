package ru.velrefen.dialogs;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ru.velrefen.R;

/**
 * Shown after a request was created: the title names the request; one button opens it
 * (SuccessDialogShowRequestListener), the other, labelled by the caller, goes back to where the
 * user came from (SuccessDialogReturnListener). The activity must implement both; the dialog can
 * only be left through a button.
 */
public class RequestSuccessDialog extends YesNoExtendedDialog {
    public static final String TAG = RequestSuccessDialog.class.getName();
    public static final int REQUEST_CODE = 1253;

    public static void open(AppCompatActivity activity, String title, String backButtonText) {
        RequestSuccessDialog dialog = new RequestSuccessDialog();
        dialog.setArguments(getInitBundle(R.drawable.ic_ticket_ok, title, null,
                activity.getString(R.string.request_created_show_request_button), backButtonText, REQUEST_CODE));
        dialog.setCancelable(false);
        try {
            dialog.show(activity.getSupportFragmentManager(), TAG);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        yesButton.setOnClickListener(v -> {
            if (getActivity() instanceof SuccessDialogShowRequestListener) {
                ((SuccessDialogShowRequestListener) getActivity()).onSuccessDialogShowRequestClicked();
            }
            dismiss();
        });
        noButton.setOnClickListener(v -> {
            if (getActivity() instanceof SuccessDialogReturnListener) {
                ((SuccessDialogReturnListener) getActivity()).onSuccessDialogReturnClicked();
            }
            dismiss();
        });
    }

    public interface SuccessDialogReturnListener {
        void onSuccessDialogReturnClicked();
    }

    public interface SuccessDialogShowRequestListener {
        void onSuccessDialogShowRequestClicked();
    }
}
