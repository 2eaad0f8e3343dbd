package ru.velrefen.screens.pdf_viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.velrefen.R;
import ru.velrefen.TestServer;

/** A receipt's file is downloaded with the tenant's token and shown by the PDF view. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    private static int downloadReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf((Application) RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) count++;
        }
        return count;
    }

    @Test
    public void receiptIsDownloadedAndShown() throws IOException {
        TestServer.logIn("79001112233");
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(context, PdfViewerActivity.class)
                .putExtra(PdfViewerActivity.ARG_FILE_URL, "files/801")
                .putExtra(PdfViewerActivity.ARG_FILE_NAME, "Квитанция");
        ActivityController<PdfViewerActivity> controller = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup();
        PdfViewerActivity viewer = controller.get();
        // One registration, or each completed download would be handled twice.
        assertEquals(1, downloadReceivers());

        // The system's download manager fetches the file with the request's headers.
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = shadowOf(manager).getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        for (Pair<String, String> header : request.getRequestHeaders()) {
            connection.setRequestProperty(header.first, header.second);
        }
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        assertTrue(file.length() > 0);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // On a device the public Download folder lies in the external storage; the host's doesn't.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(file.getParentFile().getParentFile().toPath());
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));

        TestServer.await(() -> viewer.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        controller.pause().stop().destroy();
        assertEquals(0, downloadReceivers());
    }
}
