/*
 * Downloads a PDF through the system download service and shows it in a PDFView. onCreate sets the
 * toolbar title, shows progress and then either asks for storage permissions or starts the
 * download right away. The download starts from the URL and name extras. Completion arrives as a
 * broadcast, which the receiver only sees between onStart and onStop. The receiver then queries
 * the download by id, turns the file URI into a FileProvider content URI and loads it. Progress is
 * hidden when the document loads, when any step fails, or when the permission request is shown.
 */
package ru.velrefen.screens.pdf_viewer;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import ru.velrefen.R;
import ru.velrefen.dialogs.MessageDialog;
import ru.velrefen.helpers.MediaHelper;
import ru.velrefen.permissions.PermissionsActivity;
import ru.velrefen.permissions.PermissionsChecker;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.AppActivity;

public class PdfViewerActivity extends AppActivity implements MessageDialog.DialogOkListener {
    public static final String ARG_FILE_URL = "PdfViewerActivity.ARG_FILE_URL";
    public static final String ARG_FILE_NAME = "PdfViewerActivity.ARG_FILE_NAME";
    private PDFView pdfView;
    private View progress;
    /**
     * Both storage permissions are checked and requested as one set.
     */
    private String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private PermissionsChecker checker;

    /**
     * The title extra is used both as the toolbar text and as the name of the downloaded file.
     */
    public static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        intent.putExtra(ARG_FILE_URL, url);
        intent.putExtra(ARG_FILE_NAME, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pdfView = findViewById(R.id.pdf_view);
        progress = findViewById(R.id.progress);
        checker = new PermissionsChecker(this);

        // getExtras must not be null here, and open always puts both extras.
        setToolbarTitle(getIntent().getExtras().getString(PdfViewerActivity.ARG_FILE_NAME));

        // Progress is shown before the permission check, so the granted path keeps it visible
        // until the download ends.
        showProgress();

        // If any storage permission is missing, the request goes through PermissionsActivity.
        // Progress is hidden while waiting, and the answer arrives in onActivityResult.
        if (checker.permissionsDenied(PERMISSIONS)) {
            PermissionsActivity.startActivityForResult(this, RequestCodes.CODE_PERMISSIONS, R.string.permissions_string_camera_and_storage_help_text, PERMISSIONS);
            hideProgress();
        } else {
            onStoragePermissionGranted();
        }
    }

    protected void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register and unregister are paired in onStart and onStop. Unregistering a receiver that
        // was never registered throws IllegalArgumentException, so the two calls must stay
        // symmetric.
        registerReceiver(attachmentDownloadCompleteReceive, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(attachmentDownloadCompleteReceive);
    }

    @Override
    public void onOkClicked(int dialog) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than granted closes the screen.
        if (requestCode == RequestCodes.CODE_PERMISSIONS) {
            if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                onStoragePermissionGranted();
            } else {
                onPermissionDeny();
            }
        }
    }

    /**
     * Runs the onReceiptLoaded hook, then reads the status and local URI of one download. An empty
     * cursor, or a status that is neither failed nor successful (pending, running or paused),
     * changes nothing, and progress stays visible.
     */
    private void openDownloadedAttachment(final long downloadId) {
        onReceiptLoaded();

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String downloadLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            if (downloadStatus == DownloadManager.STATUS_FAILED) {
                showMessage(getString(R.string.downloading_attachment_error));
                hideProgress();
            } else if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL && downloadLocalUri != null) {
                // A successful download with a known local path goes on to the Uri overload, which
                // loads the document.
                openDownloadedAttachment(Uri.parse(downloadLocalUri));
            }
        }
        cursor.close();
    }

    /**
     * Called before each status query. It is empty here; subclasses can override it.
     */
    protected void onReceiptLoaded() {
    }

    private void openDownloadedAttachment(final Uri attachmentUri) {
        // Only file: URIs are displayed. Any other scheme, or null, just hides progress.
        if (attachmentUri != null && ContentResolver.SCHEME_FILE.equals(attachmentUri.getScheme())) {
            try {
                // The authority must match a FileProvider declared for the app. getUriForFile
                // throws IllegalArgumentException when the file lies outside the provider's
                // configured paths, which the catch below reports as a download error.
                Uri contentUri = FileProvider.getUriForFile(this, "ru.velrefen.smartrsk.android.fileprovider", new File(attachmentUri.getPath()));
                // Progress stays until the PDF finishes loading or fails. On failure, the
                // throwable's message is shown.
                pdfView.fromUri(contentUri)
                        .onLoad(nbPages -> hideProgress())
                        .onError(t -> {
                            hideProgress();
                            showMessage(t.getMessage());
                        })
                        .load();
            } catch (IllegalArgumentException ignore) {
                hideProgress();
                showMessage(getString(R.string.downloading_attachment_error));
            }
        } else {
            hideProgress();
        }
    }

    private void onPermissionDeny() {
        finish();
    }

    private void onStoragePermissionGranted() {
        String fileUrl = getIntent().getExtras().getString(PdfViewerActivity.ARG_FILE_URL);
        String fileName = getIntent().getExtras().getString(PdfViewerActivity.ARG_FILE_NAME);
        // fileName is passed twice, with the downloading description between them. The download id
        // reaches this screen only through the completion broadcast.
        MediaHelper.downloadFile(
                fileUrl,
                fileName,
                getString(R.string.payment_type_attachment_downloading_description),
                fileName
        );
    }

    public BroadcastReceiver attachmentDownloadCompleteReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // A missing id extra yields -1, and any negative id is treated as a failed
                // download.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId < 0) {
                    showMessage(getString(R.string.downloading_attachment_error));
                    hideProgress();
                } else {
                    openDownloadedAttachment(downloadId);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        // The layout must contain pdf_view and progress, which onCreate looks up.
        return R.layout.activity_pdf_viewer;
    }

    @Override
    public int getToolbarTextColor() {
        return R.color.on_bkg_main_forced;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }
}
