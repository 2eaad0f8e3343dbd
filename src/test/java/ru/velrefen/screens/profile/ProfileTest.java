/*
 * Drives the profile screen end to end: openProfile logs a tenant in on the test server, opens the
 * main activity and reaches the profile through the dashboard menu, then waits until its content
 * is shown. Each test then clicks the edit, email, phone or logout controls and checks the result
 * both on screen and through the server or LocalRepository. The edit forms are child fragments
 * that panel() finds in the sliding container. Tests whose changes persist use a phone of their
 * own, while tests that only read or expect a refusal share the same tenant, so no test sees
 * another's edits.
 */
package ru.velrefen.screens.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.dialogs.MessageIconDialog;
import ru.velrefen.dialogs.YesNoDialog;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.screens.demonstration.DemonstrationActivity;
import ru.velrefen.screens.login.confirm_code.ConfirmCodeForUpdatePhoneActivity;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.stubserver.StubServer;
import ru.velrefen.widgets.NavigationSections;
import ru.velrefen.widgets.PinView;

/** The profile as the dashboard menu opens it, against the stand-in server; each test has its own tenant. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set by openProfile, so infoDialog and the result and activity checks on it are only valid
     * after openProfile has run in the same test.
     */
    private MainActivity main;

    /** Logs the tenant in, opens the main screen and the profile from the dashboard menu. */
    private ProfileFragment openProfile(String phone) {
        // Logging in comes first because the main activity reads the session while it is being set
        // up.
        TestServer.logIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dashboard tab appears only once the main screen has loaded from the server, and the
        // menu click before then would have nothing to open.
        TestServer.await(() -> main.findViewById(R.id.bottom_navigation).findViewWithTag(NavigationSections.DASHBOARD));
        shadowOf(main).clickMenuItem(R.id.dashboard_user);
        // Runs the pending fragment transaction so that the profile is in the container when it is
        // looked up on the next line.
        ShadowLooper.idleMainLooper();
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        awaitLoaded(profile);
        return profile;
    }

    /**
     * The profile keeps R.id.content hidden until its data arrives, so visible content is the sign
     * that a load has finished.
     */
    private static void awaitLoaded(ProfileFragment profile) {
        TestServer.await(() -> profile.getView().findViewById(R.id.content).getVisibility() == View.VISIBLE);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static boolean shown(Fragment fragment, int id) {
        return fragment.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Each edit button puts its form as a child fragment into the profile's sliding container, and
     * this returns whichever form is open.
     */
    private static Fragment panel(ProfileFragment profile) {
        return profile.getChildFragmentManager().findFragmentById(R.id.sliding_parent);
    }

    /**
     * Looks in the activity's manager, not the profile's, and returns null while no dialog with
     * that tag is attached.
     */
    private DialogFragment infoDialog() {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("info_dialog");
    }

    @Test
    public void profileShowsTheTenantAndTheirAddress() {
        // Uses the shared tenant because this test changes nothing.
        ProfileFragment profile = openProfile("79007000011");

        assertEquals("Просмотр Профиль", text(profile, R.id.user_name));
        assertEquals("79007000011", text(profile, R.id.phone));
        assertEquals("t11@mail.example", text(profile, R.id.email));
        assertFalse(shown(profile, R.id.unapproved_email_layout));
        ViewGroup items = profile.getView().findViewById(R.id.items_parent);
        // The address list fills after the profile content, so the test waits for its single row
        // instead of reading it at once.
        TestServer.await(() -> items.getChildCount() == 1);
        assertTrue(((TextView) items.getChildAt(0).findViewById(R.id.item_address)).getText().toString().contains("кв. 41"));
        assertEquals(main.getString(R.string.user_item_own), ((TextView) items.getChildAt(0).findViewById(R.id.item_owner)).getText().toString());
    }

    @Test
    public void newNameIsSavedAndShown() {
        ProfileFragment profile = openProfile("79007000012");
        profile.getView().findViewById(R.id.edit_user_name_button).performClick();
        Fragment edit = panel(profile);
        ((EditText) edit.getView().findViewById(R.id.first_name)).setText("Мария");
        ((EditText) edit.getView().findViewById(R.id.last_name)).setText("Новикова");
        ((EditText) edit.getView().findViewById(R.id.patronymic_name)).setText("Ильинична");
        edit.getView().findViewById(R.id.save_button).performClick();

        // The header joins the three fields as last name, first name, patronymic, which is why the
        // check reads in a different order from the typing order.
        TestServer.await(() -> text(profile, R.id.user_name).equals("Новикова Мария Ильинична"));
    }

    @Test
    public void nameWithoutLastNameCannotBeSaved() {
        // Shared tenant, since the name is never saved here.
        ProfileFragment profile = openProfile("79007000011");
        profile.getView().findViewById(R.id.edit_user_name_button).performClick();
        Fragment edit = panel(profile);
        ((EditText) edit.getView().findViewById(R.id.last_name)).setText("");

        // Clearing the last name must disable saving on its own, without any click or server call.
        assertFalse(edit.getView().findViewById(R.id.save_button).isEnabled());
    }

    /** Types the new phone, sends it and returns the code screen the profile opened. */
    private ConfirmCodeForUpdatePhoneActivity askForPhoneChange(ProfileFragment profile, String digits) {
        // The digits are typed without the leading 7, and the server is then asked for the code
        // sent to the 7-prefixed number, so 9007000093 becomes 79007000093.
        profile.getView().findViewById(R.id.edit_phone_button).performClick();
        Fragment edit = panel(profile);
        ((EditText) edit.getView().findViewById(R.id.phoneEnter)).setText(digits);
        edit.getView().findViewById(R.id.sendButton).performClick();
        // The send is asynchronous, so the test waits for the code screen to be started rather
        // than reading it straight after the click.
        Intent next = TestServer.awaitStarted(main);
        assertEquals(ConfirmCodeForUpdatePhoneActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ConfirmCodeForUpdatePhoneActivity.class, next).setup().get();
    }

    @Test
    public void newPhoneIsConfirmedWithTheSmsCode() {
        StubServer server = TestServer.get();
        ProfileFragment profile = openProfile("79007000013");
        // Kept to show that confirming the new phone replaces the session token.
        String oldToken = LocalRepository.getInstance().getAuthToken();
        ConfirmCodeForUpdatePhoneActivity confirm = askForPhoneChange(profile, "9007000093");
        // lastCodeFor returns the code the server generated for that number, and the test waits
        // because the request is still in flight.
        String code = TestServer.await(() -> server.lastCodeFor("79007000093"));

        ((PinView) confirm.findViewById(R.id.pin_password)).setText(code);
        // Setting the PIN text submits the code by itself, and a correct code finishes the screen
        // with RESULT_OK.
        TestServer.await(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // Delivers that result to main for the request it started, which is what makes the profile
        // reload and show the new phone.
        shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        TestServer.await(() -> text(profile, R.id.phone).equals("79007000093"));
        assertNotEquals(oldToken, LocalRepository.getInstance().getAuthToken());
    }

    @Test
    public void wrongPhoneCodeIsRefusedAndThePhoneStays() {
        StubServer server = TestServer.get();
        ProfileFragment profile = openProfile("79007000011");
        ConfirmCodeForUpdatePhoneActivity confirm = askForPhoneChange(profile, "9007000081");
        // The entered code is chosen to differ from the real one: "1111" if the server sent
        // "0000", otherwise "0000".
        String code = TestServer.await(() -> server.lastCodeFor("79007000081"));

        ((PinView) confirm.findViewById(R.id.pin_password)).setText(code.equals("0000") ? "1111" : "0000");
        // A refused code shows the message dialog and leaves the screen open, so the tenant can
        // try again.
        TestServer.await(() -> confirm.getSupportFragmentManager().findFragmentByTag(MessageIconDialog.TAG));

        assertFalse(confirm.isFinishing());
        assertTrue(LocalRepository.getInstance().isRegistered());
        // Forces a fresh load so that the phone checked next comes from the server, not from what
        // the screen already held.
        profile.onUserChanged(null);
        awaitLoaded(profile);
        assertEquals("79007000011", text(profile, R.id.phone));
    }

    @Test
    public void newEmailWaitsForConfirmationBesideTheOldOne() {
        ProfileFragment profile = openProfile("79007000014");
        profile.getView().findViewById(R.id.edit_email_button).performClick();
        Fragment edit = panel(profile);
        ((EditText) edit.getView().findViewById(R.id.emailEnter)).setText("new14@mail.example");
        edit.getView().findViewById(R.id.actionButton).performClick();

        // The new address shows as pending in its own block, while R.id.email keeps the confirmed
        // one until the new one is confirmed.
        TestServer.await(() -> shown(profile, R.id.unapproved_email_layout));
        assertTrue(text(profile, R.id.unapproved_email).contains("new14@mail.example"));
        assertEquals("t14@mail.example", text(profile, R.id.email));
        assertTrue(infoDialog() != null);
    }

    @Test
    public void malformedEmailIsNotSent() {
        ProfileFragment profile = openProfile("79007000011");
        profile.getView().findViewById(R.id.edit_email_button).performClick();
        Fragment edit = panel(profile);
        ((EditText) edit.getView().findViewById(R.id.emailEnter)).setText("not-an-address");
        edit.getView().findViewById(R.id.actionButton).performClick();
        // Validation rejects the address locally and makes no request, so idling the looper is
        // enough and no server wait is needed.
        ShadowLooper.idleMainLooper();

        assertEquals(main.getString(R.string.edit_email_error_not_valid),
                ((com.google.android.material.textfield.TextInputLayout) edit.getView().findViewById(R.id.emailEnterLayout)).getError().toString());
        assertNull(infoDialog());
        // Reloads from the server to prove that no pending address was created.
        profile.onUserChanged(null);
        awaitLoaded(profile);
        assertFalse(shown(profile, R.id.unapproved_email_layout));
    }

    @Test
    public void unconfirmedEmailCanBeSentAgainAndCancelled() {
        ProfileFragment profile = openProfile("79007000015");
        profile.getView().findViewById(R.id.edit_email_button).performClick();
        Fragment edit = panel(profile);
        ((EditText) edit.getView().findViewById(R.id.emailEnter)).setText("new15@mail.example");
        edit.getView().findViewById(R.id.actionButton).performClick();
        TestServer.await(() -> shown(profile, R.id.unapproved_email_layout));
        // Removes the first dialog so that waiting on infoDialog below is satisfied only by the
        // dialog the resend shows.
        infoDialog().dismissAllowingStateLoss();
        ShadowLooper.idleMainLooper();

        profile.getView().findViewById(R.id.repeat_email).performClick();
        TestServer.await(this::infoDialog);
        awaitLoaded(profile);
        // Two mails: the first send and the resend.
        assertEquals(2, TestServer.get().mailsTo("new15@mail.example"));

        profile.getView().findViewById(R.id.cancel_email).performClick();
        // Both conditions are needed, because the pending block is hidden while the reload runs as
        // well as after it.
        TestServer.await(() -> !shown(profile, R.id.unapproved_email_layout) && shown(profile, R.id.content));
        assertEquals("t15@mail.example", text(profile, R.id.email));
    }

    @Test
    public void logoutLeavesNoTokenAndOpensTheDemonstration() {
        ProfileFragment profile = openProfile("79007000019");
        profile.getView().findViewById(R.id.logout_button).performClick();
        ShadowLooper.idleMainLooper();
        // The logout question is attached to the profile's child manager, not to the activity.
        DialogFragment question = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag(YesNoDialog.TAG);
        question.getView().findViewById(R.id.ok_button).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DemonstrationActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK together with main finishing means that back cannot return to the logged-in
        // screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
        assertFalse(LocalRepository.getInstance().isRegistered());
        assertNull(LocalRepository.getInstance().getAuthToken());
    }
}
