/*
 * Shows a photo from a file path in a crop view and returns the cropped image to the fragment that
 * started it. Callers use start, which puts the source path, an optional output path and a retry
 * flag into the intent, and onCreate reads them back before showPhoto decodes and rotates the
 * bitmap. Pressing crop writes a PNG on a background thread, then on the UI thread finishes with
 * RESULT_OK and the written path, or shows an error and finishes. When the retry flag is set, the
 * retry button finishes with CODE_RETRY instead.
 */
package ru.velrefen.screens.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lyft.android.scissors.CropView;

import java.io.File;
import java.util.concurrent.ExecutionException;

import ru.velrefen.R;
import ru.velrefen.helpers.FilesHelper;
import ru.velrefen.screens.base.AppActivity;

public class ScissorsActivity extends AppActivity {
    public static final String ARG_PHOTO_PATH = "PhotoPath";
    public static final String ARG_CROPPED_PATH = "PhotoCroppedPath";
    public static final String ARG_CAN_RECREATE = "CanRecreate";
    /**
     * Result code for the retry button; it can only come back when the activity was started with
     * canRecreate true.
     */
    public static final int CODE_RETRY = 43;

    private boolean canRecreate = false;
    private String photoPath;
    private String croppedPath;
    private CropView cropView;
    private View progress;

    /**
     * The result arrives in the given fragment's onActivityResult under code; croppedPath may be
     * null, in which case the crop overwrites the file at photoPath (see getCroppedPath).
     */
    public static void start(Fragment target, String photoPath, String croppedPath, boolean canRecreate, int code) {
        Intent intent = new Intent(target.getActivity(), ScissorsActivity.class);
        intent.putExtra(ARG_PHOTO_PATH, photoPath);
        intent.putExtra(ARG_CROPPED_PATH, croppedPath);
        intent.putExtra(ARG_CAN_RECREATE, canRecreate);
        target.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        photoPath = intent.getStringExtra(ARG_PHOTO_PATH);
        croppedPath = intent.getStringExtra(ARG_CROPPED_PATH);
        canRecreate = intent.getBooleanExtra(ARG_CAN_RECREATE, false);
        showPhoto();
    }

    /**
     * The failures end differently: a null bitmap shows a message but leaves the screen open with
     * no button handlers set, other exceptions show the same message and finish, and
     * OutOfMemoryError shows its own message and finishes.
     */
    private void showPhoto() {
        cropView = findViewById(R.id.comment_text);
        progress = findViewById(R.id.next_payment_date);
        Button cropButton = findViewById(R.id.comment_layout);
        Button retryButton = findViewById(R.id.payment_delay);

        progress.setVisibility(View.GONE);

        try {
            // The crop view receives this decoded 640 by 640 target bitmap, not the file as
            // stored, so the crop is taken from it.
            Bitmap bitmap = FilesHelper.decodeSampledBitmapFromFile(photoPath, 640, 640);
            if (bitmap != null) {
                // The rotation FilesHelper reads from the same file is applied before display, so
                // the user crops the image in that orientation.
                bitmap = FilesHelper.rotateBitmap(bitmap, FilesHelper.getRotation(photoPath));
            }
            if (bitmap != null) {
                cropView.setImageBitmap(bitmap);
                // Both buttons are disabled before cropping so a second tap cannot start another
                // background crop or send a retry result while the file is being written.
                cropButton.setOnClickListener(v -> {
                    progress.setVisibility(View.VISIBLE);
                    retryButton.setEnabled(false);
                    cropButton.setEnabled(false);
                    cropAndFinish();
                });
                if (canRecreate) {
                    retryButton.setOnClickListener(view -> {
                        setResult(CODE_RETRY);
                        finish();
                    });
                } else
                    retryButton.setVisibility(View.GONE);
            } else {
                Toast.makeText(this, getString(R.string.files), Toast.LENGTH_LONG).show();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            outOfMemoryError();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.files), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * crop() blocks on the crop library's future, so it runs on a new thread, and setResult,
     * finish and the error message are then posted back to the UI thread.
     */
    private void cropAndFinish() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = crop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null file means crop() caught an interrupt or execution failure;
                        // finishing without setResult leaves the default RESULT_CANCELED.
                        if (file == null) {
                            showErrorMessage(getString(R.string.receipts_delivery_email));
                            finish();
                            return;
                        }
                        Intent intent = new Intent();
                        // The path returned is the one actually written, which is the source path
                        // when no output path was given.
                        intent.putExtra(ARG_CROPPED_PATH, getCroppedPath());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_scanner;
    }

    /**
     * get() waits until the PNG has been written, so the file is returned only after a complete
     * write and null on any caught failure.
     */
    private File crop() {
        File file = null;
        try {
            File outputFile = createFile();
            cropView.extensions()
                    .crop()
                    .quality(100)
                    .format(Bitmap.CompressFormat.PNG)
                    .into(outputFile)
                    .get();
            file = outputFile;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return file;
    }

    private File createFile() {
        return new File(getCroppedPath());
    }

    /**
     * Example: croppedPath null and photoPath "a.jpg" gives "a.jpg", so the cropped PNG replaces
     * the original photo file.
     */
    private String getCroppedPath() {
        return croppedPath == null ? photoPath : croppedPath;
    }

    private void outOfMemoryError() {
        Toast.makeText(this, getString(R.string.mdtp_text_size_multiplier_outer), Toast.LENGTH_SHORT).show();
        finish();
    }
}
