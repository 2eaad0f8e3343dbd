package ru.velrefen.screens.pdf_viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.activities.AisReceiptPdfViewerActivity;
import ru.velrefen.dialogs.FunnyWaitingDialog;
import ru.velrefen.dialogs.MessageDialog;
import ru.velrefen.screens.finance_summary.FinanceSummaryTest;
import ru.velrefen.screens.main.MainActivity;

/**
 * A receipt's or an invoice's file is downloaded with the tenant's token and shown page by page by
 * the PDF view: the receipt of a chosen month from the app's start here, the other viewers that
 * the app opens through assertShown from their own tests, and a file that is not a PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    private static int downloadReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) count++;
        }
        return count;
    }

    /** Starts the viewer of the intent; the system's download manager fetches its file. */
    private static ActivityController<? extends PdfViewerActivity> open(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileProvider keeps the folders of the first test of the JVM; each test has folders of its own.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Class<? extends PdfViewerActivity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(PdfViewerActivity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends PdfViewerActivity> controller = Robolectric.buildActivity(type, intent).setup();
        // One registration, or each completed download would be handled twice.
        assertEquals(1, downloadReceivers());

        // The system's download manager fetches the file with the request's headers.
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = shadowOf(manager).getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            for (Pair<String, String> header : request.getRequestHeaders()) {
                connection.setRequestProperty(header.first, header.second);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        assertTrue(file.length() > 0);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // On a device the public Download folder lies in the external storage; the host's doesn't.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(file.getParentFile().getParentFile().toPath());
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        return controller;
    }

    /** The pages that the viewer's PDF view shows. */
    private static int pages(PdfViewerActivity viewer) {
        ViewGroup scroll = (ViewGroup) ((ViewGroup) viewer.findViewById(R.id.pdf_view)).getChildAt(0);
        return ((ViewGroup) scroll.getChildAt(0)).getChildCount();
    }

    /** The viewer that the app opens with the intent shows its file's pages, and no progress. */
    public static void assertShown(Intent intent) {
        PdfViewerActivity viewer = open(intent).get();
        TestServer.await(() -> pages(viewer) > 0 || viewer.getSupportFragmentManager().findFragmentByTag(MessageDialog.TAG) != null);
        ShadowLooper.idleMainLooper();
        DialogFragment message = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag(MessageDialog.TAG);
        assertNull(message == null ? null : message.getArguments().getString(MessageDialog.ARG_TEXT), message);
        assertTrue(pages(viewer) > 0);
        assertEquals(View.GONE, viewer.findViewById(R.id.progress).getVisibility());
        assertNull(viewer.getSupportFragmentManager().findFragmentByTag(FunnyWaitingDialog.class.getName()));
    }

    /** A month chosen in the utilities receipts of item 101 from the Bills section; the intent that opens its receipt. */
    private static Intent monthReceiptOpened() {
        MainActivity main = FinanceSummaryTest.openBills("79001112233", null);
        TestServer.row(FinanceSummaryTest.summary(main), FinanceSummaryTest.utilitiesOf(101)).findViewById(R.id.receipts_button).performClick();
        RecyclerView months = TestServer.filledList(() -> main.findViewById(R.id.sliding_parent), R.id.list);
        TestServer.row(months, o -> o instanceof Date).performClick();
        return TestServer.awaitStarted(main);
    }

    @Test
    public void receiptOfAChosenMonthIsServedByTheAccountSystemAndShown() {
        Intent viewer = monthReceiptOpened();
        assertEquals(AisReceiptPdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        String url = viewer.getStringExtra(PdfViewerActivity.ARG_FILE_URL);
        assertTrue(url, url.contains("/api/api/personal_account/receipts_by_period/1001?date="));
        assertTrue(TestServer.fetch(url).contains("1000000101"));
        assertShown(viewer);
    }

    @Test
    public void waitingDialogOfTheReceiptKeepsSteppingAfterARotation() {
        ActivityController<? extends PdfViewerActivity> controller = open(monthReceiptOpened());
        // The screen turns while the dialog's first step is pending; that step comes due on the old dialog.
        controller.recreate();
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        PdfViewerActivity viewer = controller.get();
        DialogFragment dialog = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag(FunnyWaitingDialog.class.getName());
        assertEquals(viewer.getString(R.string.funny_waiting_dialog_generate_receipt),
                ((TextView) dialog.getView().findViewById(R.id.progress_status)).getText().toString());
    }

    @Test
    public void fileThatIsNotAPdfShowsTheError() {
        TestServer.logIn("79001112233");
        ActivityController<? extends PdfViewerActivity> controller = open(new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class)
                .putExtra(PdfViewerActivity.ARG_FILE_URL, "files/801")
                .putExtra(PdfViewerActivity.ARG_FILE_NAME, "Квитанция"));
        PdfViewerActivity viewer = controller.get();

        DialogFragment message = TestServer.await(() -> (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag(MessageDialog.TAG));
        assertTrue(message.getArguments().getString(MessageDialog.ARG_TEXT), message.getArguments().getString(MessageDialog.ARG_TEXT).contains("PDF"));
        assertEquals(0, pages(viewer));
        assertEquals(View.GONE, viewer.findViewById(R.id.progress).getVisibility());

        controller.pause().stop().destroy();
        assertEquals(0, downloadReceivers());
    }
}
