/*
 * Walks the phone-and-code login screens. sendPhone types a phone into LoginActivity, sends it and
 * builds the ConfirmCodeActivity it starts; enterCode types a code into the PinView and runs the
 * main looper. Each code is read back from the server with lastCodeFor, so the tests enter the
 * code last issued for the phone. Success means MainActivity is started and LocalRepository
 * reports the user as registered. Failure is seen either as a wrong-code toast or as the
 * registration screen.
 */
package ru.velrefen.screens.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.screens.login.address_info.EnterAddressActivity;
import ru.velrefen.screens.login.confirm_code.ConfirmCodeActivity;
import ru.velrefen.screens.login.login.LoginActivity;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.stubserver.StubServer;
import ru.velrefen.widgets.PinView;

/** Logging in with phone and SMS code, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * This is the full number the server keys its codes on. The phone field is typed without the
     * leading 7, as 9001112233.
     */
    private static final String PHONE = "79001112233";
    private StubServer server;

    @Before
    public void setUp() {
        // Used only to read back the codes issued for PHONE.
        server = TestServer.get();
    }

    private ConfirmCodeActivity sendPhone(String digits) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText(digits);
        login.findViewById(R.id.send_button).performClick();
        Intent next = TestServer.awaitStarted(login);
        // A known phone must lead to the code screen.
        assertEquals(ConfirmCodeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ConfirmCodeActivity.class, next).setup().get();
    }

    private void enterCode(ConfirmCodeActivity confirm, String code) {
        ((PinView) confirm.findViewById(R.id.pin_password)).setText(code);
        // Runs the posted work, so the typed code is handled before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void knownPhoneLogsInWithTheCodeTheServerSent() {
        ConfirmCodeActivity confirm = sendPhone("9001112233");
        String code = TestServer.await(() -> server.lastCodeFor(PHONE));

        enterCode(confirm, code);

        Intent main = TestServer.awaitStarted(confirm);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(LocalRepository.getInstance().isRegistered());
    }

    @Test
    public void theCodeAlreadySentStillLogsInAfterTheCodeScreenIsRecreated() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText("9001112233");
        login.findViewById(R.id.send_button).performClick();
        ActivityController<ConfirmCodeActivity> screen =
                Robolectric.buildActivity(ConfirmCodeActivity.class, TestServer.awaitStarted(login)).setup();
        // The code is read once pending work has settled and before the screen is recreated, so it
        // is the code sent to the first instance.
        TestServer.settle();
        String code = server.lastCodeFor(PHONE);

        // The code sent to the first instance is entered on the recreated one and must still log
        // in.
        ConfirmCodeActivity confirm = screen.recreate().get();
        TestServer.settle();
        enterCode(confirm, code);

        assertEquals(MainActivity.class.getName(), TestServer.awaitStarted(confirm).getComponent().getClassName());
    }

    @Test
    public void askingAgainSendsANewCodeThatLogsIn() {
        ConfirmCodeActivity confirm = sendPhone("9001112233");
        String first = TestServer.await(() -> server.lastCodeFor(PHONE));

        confirm.findViewById(R.id.repeat_button).performClick();
        // The lambda gives null while the server still reports the first code, so second is always
        // a newly issued code.
        String second = TestServer.await(() -> first.equals(server.lastCodeFor(PHONE)) ? null : server.lastCodeFor(PHONE));
        assertNotEquals(first, second);

        enterCode(confirm, second);
        assertEquals(MainActivity.class.getName(), TestServer.awaitStarted(confirm).getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefusedAndTheUserStaysUnregistered() {
        ConfirmCodeActivity confirm = sendPhone("9001112233");
        String code = TestServer.await(() -> server.lastCodeFor(PHONE));
        // Picks a code that surely differs from the real one: 1111 when the real code is 0000,
        // otherwise 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";

        enterCode(confirm, wrong);
        // Waits until a toast has been shown while the code screen is still open.
        TestServer.await(() -> server.lastCodeFor(PHONE) != null && !confirm.isFinishing()
                && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);

        assertEquals(confirm.getString(R.string.wrong_code), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(LocalRepository.getInstance().isRegistered());
    }

    @Test
    public void unknownPhoneTakesTheRegistrationBranch() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText("9009998877");
        login.findViewById(R.id.send_button).performClick();

        Intent next = TestServer.awaitStarted(login);
        // A phone the server does not know leads to EnterAddressActivity instead of the code
        // screen, and the user stays unregistered.
        assertEquals(EnterAddressActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(LocalRepository.getInstance().isRegistered());
    }
}
