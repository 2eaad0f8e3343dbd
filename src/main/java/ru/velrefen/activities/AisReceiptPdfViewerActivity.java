/*
 * Opens the PDF viewer for a receipt URL and title, and swaps the base viewer's progress display
 * for FunnyWaitingDialog, which is shown, dismissed and told when the receipt has loaded through
 * the support fragment manager.
 */
package ru.velrefen.activities;

import android.content.Context;
import android.content.Intent;

import ru.velrefen.dialogs.FunnyWaitingDialog;
import ru.velrefen.screens.pdf_viewer.PdfViewerActivity;

public class AisReceiptPdfViewerActivity extends PdfViewerActivity {

    public static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, AisReceiptPdfViewerActivity.class);
        intent.putExtra("PdfViewerActivity.ARG_FILE_URL", url);
        intent.putExtra("PdfViewerActivity.ARG_FILE_NAME", title);
        context.startActivity(intent);
    }

    @Override
    protected void showProgress() {
        FunnyWaitingDialog.show(getSupportFragmentManager());
    }

    @Override
    protected void hideProgress() {
        // The base hide runs before the dialog is dismissed, while showProgress skips super, so
        // only the dialog stands in for the base progress display.
        super.hideProgress();
        FunnyWaitingDialog.dismiss(getSupportFragmentManager());
    }

    @Override
    protected void onReceiptLoaded() {
        FunnyWaitingDialog.onReceiptLoaded(getSupportFragmentManager());
    }
}
