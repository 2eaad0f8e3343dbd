/*
 * Opens the BILLS section of MainActivity and its settings panel, sets e-mail receipt delivery,
 * and checks the effect through StubServer's count of mails sent to an address. The main field is
 * the state the helpers share: openSettings sets it and visible reads it. So each test calls
 * openSettings before looking up any view.
 */
package ru.velrefen.screens.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.stubserver.StubServer;
import ru.velrefen.widgets.NavigationSections;

/** How one personal account's receipts are delivered, set from the finance summary, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsDeliveryTest {

    private MainActivity main;

    /** The bills section's summary with the tenant's one address row, and its settings panel opened. */
    private void openSettings(String phone) {
        TestServer.logIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is found by its NavigationSections tag inside the bottom bar and waited for
        // until the bar has created it.
        View tab = TestServer.await(() -> main.findViewById(R.id.bottom_navigation).findViewWithTag(NavigationSections.BILLS));
        tab.performClick();
        // The icon is clicked only once visible reports it shown, since findViewById alone can
        // return a view that is still hidden.
        View settings = TestServer.await(() -> visible(R.id.settingsIcon) ? main.findViewById(R.id.settingsIcon) : null);
        settings.performClick();
        ShadowLooper.idleMainLooper();
    }

    private boolean visible(int id) {
        View view = main.findViewById(id);
        // isShown needs the view and every ancestor to be visible and attached to a window, not
        // just the view's own visibility flag.
        return view != null && view.isShown();
    }

    @Test
    public void receiptsByEmailWaitForConfirmationAndTheLetterCanBeSentAgain() {
        StubServer server = TestServer.get();
        openSettings("79007000018");
        main.findViewById(R.id.byEmail).performClick();
        ((EditText) main.findViewById(R.id.emailEnter)).setText("r18@mail.example");
        main.findViewById(R.id.saveButton).performClick();

        // The repeat button marks the saved but unconfirmed state. By then exactly one letter must
        // have reached the address.
        TestServer.await(() -> visible(R.id.repeatEmailButton));
        assertTrue(((TextView) main.findViewById(R.id.unapprovedEmail)).getText().toString().contains("r18@mail.example"));
        assertEquals(1, server.mailsTo("r18@mail.example"));

        main.findViewById(R.id.repeatEmailButton).performClick();
        // Resending must raise the count to 2. This is awaited because the request completes
        // asynchronously.
        TestServer.await(() -> server.mailsTo("r18@mail.example") == 2);
    }

    @Test
    public void malformedReceiptsAddressIsNotSent() {
        StubServer server = TestServer.get();
        openSettings("79007000011");
        main.findViewById(R.id.byEmail).performClick();
        ((EditText) main.findViewById(R.id.emailEnter)).setText("r11-at-mail");
        main.findViewById(R.id.saveButton).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(main.getString(R.string.edit_email_error_not_valid),
                ((TextInputLayout) main.findViewById(R.id.emailEnterLayout)).getError().toString());
        assertEquals(0, server.mailsTo("r11-at-mail"));
    }
}
