package ru.velrefen.dialogs;

import androidx.fragment.app.Fragment;

import ru.velrefen.R;

/**
 * Thanks the user after a review of the app was sent; its only button closes it.
 */
public class ReviewSentDialog extends MessageIconDialog {
    public static final int REQUEST_CODE = 1225;

    public static void open(Fragment fragment) {
        ReviewSentDialog dialog = new ReviewSentDialog();
        dialog.setArguments(getInitBundle(R.drawable.ic_ticket_ok,
                fragment.getString(R.string.review_sent_dialog_title),
                fragment.getString(R.string.review_sent_dialog_text),
                fragment.getString(R.string.ok), null, REQUEST_CODE));
        show(fragment.getChildFragmentManager(), dialog);
    }
}
