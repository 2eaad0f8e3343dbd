/*
 * Drives tenant verification from the COUNTERS section. The verification widget leads to
 * AuthUserVerificationActivity, filled either by hand or from a scanned receipt QR, and the tests
 * check the result code it returns. Robolectric does not launch started activities, so each step
 * builds the next activity from the Intent awaited with awaitStarted and returns the outcome with
 * receiveResult. The main field is set by openMeters and used by returnOkAndAwaitMeters, so
 * openMeters runs first in those tests. The last two tests build the form directly, without
 * MainActivity.
 */
package ru.velrefen.screens.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.dialogs.MessageIconDialog;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.qr.scanner.QrScannerActivity;
import ru.velrefen.widgets.NavigationSections;

/** Verifying oneself with receipt data from the meters screen, typed or scanned, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    private MainActivity main;

    /** The meters section of an unverified tenant, showing the verification widget. */
    private void openMeters(String phone) {
        TestServer.logIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = TestServer.await(() -> main.findViewById(R.id.bottom_navigation).findViewWithTag(NavigationSections.COUNTERS));
        tab.performClick();
        // Waits until the section's data has loaded and the widget itself is VISIBLE.
        TestServer.await(() -> main.findViewById(R.id.verification_screen).getVisibility() == View.VISIBLE);
    }

    /** After RESULT_OK the meters screen reloads and, the tenant now verified, drops the widget. */
    private void returnOkAndAwaitMeters(Intent forResult) {
        // The Intent that started the form or scanner is passed back, so main matches the result
        // to that request.
        shadowOf(main).receiveResult(forResult, Activity.RESULT_OK, null);
        TestServer.await(() -> main.findViewById(R.id.verification_screen).getVisibility() == View.GONE);
    }

    @Test
    public void typedReceiptDataVerifiesTheTenant() {
        openMeters("79007000016");
        main.findViewById(R.id.qr_hand_input_link).performClick();
        Intent form = TestServer.awaitStarted(main);
        AuthUserVerificationActivity verification = Robolectric.buildActivity(AuthUserVerificationActivity.class, form).setup().get();
        ((EditText) verification.findViewById(R.id.account)).setText("3000000016");
        ((EditText) verification.findViewById(R.id.sum)).setText("1500.50");
        verification.findViewById(R.id.next_button).performClick();

        // Finishing together with RESULT_OK marks success. The wait covers the asynchronous server
        // check.
        TestServer.await(verification::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());
        returnOkAndAwaitMeters(form);
    }

    @Test
    public void scannedReceiptFillsTheFormAndVerifiesTheTenant() {
        openMeters("79007000017");
        main.findViewById(R.id.qr_button).performClick();
        Intent scan = TestServer.awaitStarted(main);
        QrScannerActivity scanner = Robolectric.buildActivity(QrScannerActivity.class, scan).setup().get();
        // The previous month keeps the receipt period relative to the day the test runs.
        // Calendar.add rolls January back to December of the year before.
        Calendar period = Calendar.getInstance();
        period.add(Calendar.MONTH, -1);
        // The ST00012 payment QR format holds pipe-separated key=value fields. Sum is in kopecks,
        // so 150050 is 1500.50, the same amount typed in the hand-input test. MMyyyy gives a
        // two-digit month then a four-digit year, and the US locale keeps the digits ASCII.
        String qr = "ST00012|Name=УК Северный квартал|PayeeINN=2465123456|PersAcc=3000000017|Sum=150050|PaymPeriod="
                + new SimpleDateFormat("MMyyyy", Locale.US).format(period.getTime());
        // handleResult is called as if the camera had decoded this text, so no real scan happens.
        // The scanner then starts the form from the parsed fields.
        scanner.handleResult(new Result(qr, null, null, BarcodeFormat.QR_CODE));

        Intent form = TestServer.awaitStarted(scanner);
        assertEquals(AuthUserVerificationActivity.class.getName(), form.getComponent().getClassName());
        AuthUserVerificationActivity verification = Robolectric.buildActivity(AuthUserVerificationActivity.class, form).setup().get();
        // The account comes prefilled from PersAcc, so only the next button needs a tap.
        assertEquals("3000000017", ((EditText) verification.findViewById(R.id.account)).getText().toString());
        verification.findViewById(R.id.next_button).performClick();

        TestServer.await(verification::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());
        // The scanner's Intent is the one returned to main, since main started the scanner and not
        // the form.
        returnOkAndAwaitMeters(scan);
    }

    @Test
    public void wrongSumIsRefusedAndTheFormStays() {
        TestServer.logIn("79007000020");
        AuthUserVerificationActivity verification = Robolectric.buildActivity(AuthUserVerificationActivity.class).setup().get();
        ((EditText) verification.findViewById(R.id.account)).setText("3000000020");
        ((EditText) verification.findViewById(R.id.sum)).setText("999.99");
        verification.findViewById(R.id.next_button).performClick();

        // A refused sum shows a MessageIconDialog, and finding it by tag means the server's answer
        // has arrived.
        TestServer.await(() -> verification.getSupportFragmentManager().findFragmentByTag(MessageIconDialog.TAG));
        // Pending main-thread work runs before the check that the form stays open.
        ShadowLooper.idleMainLooper();
        assertFalse(verification.isFinishing());
    }

    @Test
    public void formWithoutSumCannotBeSent() {
        TestServer.logIn("79007000020");
        AuthUserVerificationActivity verification = Robolectric.buildActivity(AuthUserVerificationActivity.class).setup().get();
        ((EditText) verification.findViewById(R.id.account)).setText("3000000020");

        // Without a sum the next button stays disabled and the status line shows the recognition
        // error, so nothing can be sent.
        assertFalse(verification.findViewById(R.id.next_button).isEnabled());
        assertEquals(verification.getString(R.string.qr_recognition_error),
                ((android.widget.TextView) verification.findViewById(R.id.status)).getText().toString());
    }
}
