/*
 * Drives the login and registration screens under Robolectric against the shared stub server,
 * following each registration route from an unknown phone to a registered user or to a refusal.
 * Each test sends ten digits on the login screen, passes the started intent to open, which checks
 * it names the expected next screen, then fills fields, clicks Next and waits through TestServer
 * for the following intent. Settings changed through setting are recorded once with their old
 * value and written back by restoreSettings after every test. The finishing helpers type names,
 * enter the server's SMS code and check that the main screen starts with a registered user.
 */
package ru.velrefen.screens.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.HashMap;
import java.util.Map;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.dialogs.YesNoExtendedDialog;
import ru.velrefen.permissions.PermissionsActivity;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.screens.autoverification.account_info.AccountInfoActivity;
import ru.velrefen.screens.autoverification.qr.QrRegistrationActivity;
import ru.velrefen.screens.login.add_address_request_form.AddAddressRequestFormActivity;
import ru.velrefen.screens.login.address_info.EnterAddressActivity;
import ru.velrefen.screens.login.adresses.RegistrationAddressesActivity;
import ru.velrefen.screens.login.agreement.AgreementActivity;
import ru.velrefen.screens.login.confirm_code.ConfirmCodeRegistrationActivity;
import ru.velrefen.screens.login.flat.EnterFlatActivity;
import ru.velrefen.screens.login.login.LoginActivity;
import ru.velrefen.screens.login.tenant_info.TenantInfoActivity;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.qr.scanner.QrScannerActivity;
import ru.velrefen.stubserver.StubServer;
import ru.velrefen.widgets.PinView;

/**
 * Registration of a phone the server doesn't know: the route the brand's settings choose, each
 * route's screens, and the SMS code that ends it in a registered user.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Taken from TestServer.get() before each test; its registration settings outlive a test
     * unless restoreSettings writes them back.
     */
    private StubServer server;
    /**
     * Maps each changed setting name to the value it had before this test's first change of it.
     */
    private final Map<String, Object> changedSettings = new HashMap<>();

    /**
     * Runs before every test, so each test starts from the same shared server object.
     */
    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /**
     * JUnit runs this after every test, also a failing one, so changed settings don't leak into
     * later tests; each name is restored once, so the HashMap's order doesn't matter.
     */
    @After
    public void restoreSettings() {
        for (Map.Entry<String, Object> e : changedSettings.entrySet()) {
            // Writes back the value recorded by the first change of this name.
            server.setRegistrationSetting(e.getKey(), e.getValue());
        }
    }

    /** A manager's change of the registration settings, undone after the test. */
    private void setting(String name, Object value) {
        // setRegistrationSetting hands back the value it replaced, which is what restoring needs.
        Object old = server.setRegistrationSetting(name, value);
        // Only the first change per name is kept: setting a flag to true and then to false still
        // restores the value it had before the test, not true.
        if (!changedSettings.containsKey(name)) changedSettings.put(name, old);
    }

    // ---- the screens' steps ----

    /** Types the ten digits on the login screen and sends them; answers the screen that follows. */
    static Intent sendUnknownPhone(LoginActivity login, String tenDigits) {
        ((EditText) login.findViewById(R.id.phone)).setText(tenDigits);
        // Sending is asynchronous: the server decides the route, and the screen it chooses is
        // started afterwards.
        login.findViewById(R.id.send_button).performClick();
        // Waits until the login screen starts another activity and returns that intent; callers
        // pass it to open to check the route.
        return TestServer.awaitStarted(login);
    }

    /**
     * Builds the screen from the intent that the previous screen started.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A wrong route fails here with both class names in the message, instead of later on a
        // missing view.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and first
        // requests exist on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The view of the dialog the screen shows now. */
    static View dialog(FragmentActivity activity) {
        // Runs the pending main-looper tasks so that a just-committed dialog fragment is attached
        // before the lookup; without it the lookup can find nothing.
        ShadowLooper.idleMainLooper();
        // The cast and the calls below assume a YesNoExtendedDialog is showing; if none is, this
        // throws instead of returning null.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(YesNoExtendedDialog.TAG);
        // The dialog window's content view, from which callers find yes_button or no_button.
        return dialog.getDialog().findViewById(android.R.id.content);
    }

    /** The tenant screen after a found address: names, Next, then the code from the server's SMS, then the main screen. */
    private void finishAsTenant(Intent tenantScreen, String phone) {
        // The tenant screen of the address routes; the account routes use a class of the same name
        // from another package.
        TenantInfoActivity tenant = open(TenantInfoActivity.class, tenantScreen);
        type(tenant, R.id.last_name, "Новикова");
        type(tenant, R.id.first_name, "Мария");
        tenant.findViewById(R.id.next_button).performClick();
        // Next starts the code screen; enterCode reads the SMS code from the server and checks the
        // end state.
        enterCode(open(ConfirmCodeRegistrationActivity.class, TestServer.awaitStarted(tenant)), phone);
    }

    static void enterCode(Activity confirm, String phone) {
        // Polls the server until it has recorded a code for the full phone (ten digits with 7 in
        // front), since the code is requested asynchronously after Next.
        String code = TestServer.await(() -> TestServer.get().lastCodeFor(phone));
        ((PinView) confirm.findViewById(R.id.pin_password)).setText(code);
        // Typing the whole code into the PinView submits it; the only visible outcome is the main
        // screen being started.
        assertEquals(MainActivity.class.getName(), TestServer.awaitStarted(confirm).getComponent().getClassName());
        // The local repository now holds the session, so later app starts skip the login.
        assertTrue(LocalRepository.getInstance().isRegistered());
    }

    // ---- registration closed ----

    @Test
    public void closedRegistrationOffersToCallTheManager() {
        // Switches the app to the router context whose settings this test changes.
        TestServer.useRouterContext("severny");
        // With client registration off, sending the phone shows a dialog instead of starting a
        // registration screen.
        setting("isClientRegistrationEnable", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText("9101000004");
        login.findViewById(R.id.send_button).performClick();
        // Polls until the dialog fragment exists and then takes its view; returning null keeps
        // await polling.
        View dialog = TestServer.await(() -> login.getSupportFragmentManager().findFragmentByTag(YesNoExtendedDialog.TAG) != null ? dialog(login) : null);

        // The yes answer starts a dial intent rather than a registration screen.
        dialog.findViewById(R.id.yes_button).performClick();

        // The intent the login screen started after the answer.
        Intent dial = TestServer.awaitStarted(login);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial data must contain this number; the data string is also the failure message.
        assertTrue(dial.getData().toString(), dial.getData().toString().contains("73912000000"));
        // No tenant was created on the server for the phone.
        assertEquals(null, server.tenant("79101000004"));
    }

    // ---- by city, street, house and flat ----

    @Test
    public void addressRegistrationEndsInTheCodeAndARegisteredUser() {
        // With the server's default settings an unknown phone is sent to the free address entry
        // screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EnterAddressActivity address = open(EnterAddressActivity.class, sendUnknownPhone(login, "9101000005"));
        type(address, R.id.city, "Красноярск");
        type(address, R.id.street, "ул. Ленина");
        type(address, R.id.house, "10");
        type(address, R.id.number, "15");
        address.findViewById(R.id.next_button).performClick();

        // The typed house and flat match a flat known to the server, so Next starts the tenant
        // screen.
        finishAsTenant(TestServer.awaitStarted(address), "79101000005");

        // The server stores one address, built from the typed parts with their prefixes.
        assertEquals(Collections.singletonList("г. Красноярск, ул. Ленина, д. 10, кв. 15"), server.flatsOf("79101000005"));
    }

    @Test
    public void aHouseWithoutFlatsRegistersWhenTheFlatIsDeclined() {
        // Here the typed house has no flat number, and the screen asks about it in a dialog.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EnterAddressActivity address = open(EnterAddressActivity.class, sendUnknownPhone(login, "9101000015"));
        type(address, R.id.city, "Красноярск");
        type(address, R.id.street, "ул. Садовая");
        type(address, R.id.house, "5");
        address.findViewById(R.id.next_button).performClick();

        // Declining the flat in the dialog continues to the tenant screen instead of asking for a
        // number.
        dialog(address).findViewById(R.id.no_button).performClick();

        finishAsTenant(TestServer.awaitStarted(address), "79101000015");
        // The phone is bound to exactly one flat although none was typed.
        assertEquals(1, server.flatsOf("79101000015").size());
    }

    // ---- by an address from the brand's list, then the flat ----

    @Test
    public void pickedAddressAndFlatRegister() {
        // Restricting registration to addresses changes the route to the brand's address list.
        TestServer.useRouterContext("severny");
        setting("isRegistrationRestrictedByAddresses", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegistrationAddressesActivity addresses = open(RegistrationAddressesActivity.class, sendUnknownPhone(login, "9101000006"));
        RecyclerView list = addresses.findViewById(R.id.list);
        // The list is filled from the server asynchronously; the test needs at least two rows to
        // exist.
        TestServer.await(() -> list.getAdapter().getItemCount() >= 2);
        // Robolectric doesn't lay views out by itself; measuring and laying out the list at a
        // fixed 1080x1920 size makes it create the row views that can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only rows laid out as children are checked; a row beyond the 1920-pixel height would not
        // be clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Prefix match, since the row's name can go on after the house number.
            if (((TextView) row.findViewById(R.id.name)).getText().toString().startsWith("пр. Мира, д. 25")) row.performClick();
        }
        addresses.findViewById(R.id.next_button).performClick();

        // The controller is kept so the screen can be recreated below.
        ActivityController<EnterFlatActivity> flatScreen = Robolectric.buildActivity(EnterFlatActivity.class, TestServer.awaitStarted(addresses)).setup();
        type(flatScreen.get(), R.id.flat, "8");
        // The typed flat survives a rotation (it is shown back from where it was stored).
        EnterFlatActivity flat = flatScreen.recreate().get();
        // The rebuilt screen must show the flat typed before the rebuild.
        assertEquals("8", ((TextView) flat.findViewById(R.id.flat)).getText().toString());
        flat.findViewById(R.id.next_button).performClick();

        finishAsTenant(TestServer.awaitStarted(flat), "79101000006");
        // The stored address carries the building part from the picked list entry and the typed
        // flat 8.
        assertEquals(Collections.singletonList("г. Красноярск, пр. Мира, д. 25, корп. 2, кв. 8"), server.flatsOf("79101000006"));
    }

    // ---- by personal account typed by hand, checked by the receipt sum ----

    private AccountInfoActivity accountScreen(String tenDigits) {
        TestServer.useRouterContext("severny");
        // With the account system on, the server routes an unknown phone to the QR registration
        // screen.
        setting("accountSystemEnable", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        QrRegistrationActivity qr = open(QrRegistrationActivity.class, sendUnknownPhone(login, tenDigits));
        // The hand-input link skips scanning and starts the account entry screen.
        qr.findViewById(R.id.qr_hand_input_link).performClick();
        return open(AccountInfoActivity.class, TestServer.awaitStarted(qr));
    }

    /** Next on the account screen, then accepting the account the server found. */
    private static void findAndAcceptAccount(AccountInfoActivity account) {
        // Next sends the account and sum to the server, which answers asynchronously.
        account.findViewById(R.id.next_button).performClick();
        // Polls until the accept button can be found, then accepts the account the server found.
        TestServer.<View>await(() -> account.findViewById(R.id.accept_button)).performClick();
    }

    /** The personal-data screen of the account route: names, then the code, then the main screen. */
    private static void finishAsVerifiedTenant(Intent tenantScreen, String phone) {
        // The account routes have their own TenantInfoActivity, hence the full class name next to
        // the imported one.
        ru.velrefen.screens.autoverification.tenant_info.TenantInfoActivity tenant =
                open(ru.velrefen.screens.autoverification.tenant_info.TenantInfoActivity.class, tenantScreen);
        type(tenant, R.id.last_name, "Орлов");
        type(tenant, R.id.first_name, "Денис");
        tenant.findViewById(R.id.next_button).performClick();
        enterCode(open(ConfirmCodeRegistrationActivity.class, TestServer.awaitStarted(tenant)), phone);
    }

    @Test
    public void accountAndReceiptSumRegisterAVerifiedTenant() {
        AccountInfoActivity account = accountScreen("9101000007");
        type(account, R.id.account, "1000000102");
        // The sum is typed with a comma as decimal separator.
        type(account, R.id.sum, "2875,10");
        findAndAcceptAccount(account);

        // Accepting a matching account starts the personal-data screen of the account route.
        finishAsVerifiedTenant(TestServer.awaitStarted(account), "79101000007");
        assertEquals(Collections.singletonList("г. Красноярск, ул. Ленина, д. 10, кв. 2"), server.flatsOf("79101000007"));
        // The server's tenant record is marked verified because the sum matched the receipt.
        assertTrue(server.tenant("79101000007").contains("\"verified\":true"));
    }

    @Test
    public void aWrongReceiptSumIsRefusedAndOnlySkippingGoesOn() {
        AccountInfoActivity account = accountScreen("9101000017");
        type(account, R.id.account, "1000000102");
        // A sum that does not match the receipt of this account.
        type(account, R.id.sum, "100");
        findAndAcceptAccount(account);

        View skip = account.findViewById(R.id.skip_button);
        // The skip button turns visible once the server's refusal has come back.
        TestServer.await(() -> skip.getVisibility() == View.VISIBLE);
        // The refusal is shown with the app's sum-error string.
        assertEquals(account.getString(R.string.qr_sum_error), ((TextView) account.findViewById(R.id.status)).getText().toString());
        // The refused account starts no screen; the user stays here.
        assertEquals(null, shadowOf(account).peekNextStartedActivity());

        // Skipping still leads on to the personal data, but without verification.
        skip.performClick();
        finishAsVerifiedTenant(TestServer.awaitStarted(account), "79101000017");
        // The server keeps the tenant, marked unverified.
        assertTrue(server.tenant("79101000017").contains("\"verified\":false"));
    }

    // ---- by the receipt's QR code ----

    @Test
    public void scannedReceiptFillsTheAccountAndRegisters() {
        TestServer.useRouterContext("severny");
        setting("accountSystemEnable", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        QrRegistrationActivity qr = open(QrRegistrationActivity.class, sendUnknownPhone(login, "9101000008"));
        // The QR button first starts the permissions screen rather than the scanner.
        qr.findViewById(R.id.qr_button).performClick();
        // The camera is asked for first; the user allows it in the system's dialog.
        Intent ask = TestServer.awaitStarted(qr);
        PermissionsActivity permissions = open(PermissionsActivity.class, ask);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Request code 0 with a granted result plays the user's answer in the system dialog, after
        // the shadow application has granted the camera.
        permissions.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Hands the permissions screen's result code back to the QR screen as the result of the
        // intent that started it; the QR screen then starts the scanner.
        shadowOf(qr).receiveResult(ask, shadowOf(permissions).getResultCode(), null);
        QrScannerActivity scanner = open(QrScannerActivity.class, TestServer.awaitStarted(qr));

        // The payment period is the current month in MMyyyy form, so the receipt carries the
        // current month whatever the day of the run.
        String period = new SimpleDateFormat("MMyyyy", Locale.US).format(new Date());
        // Feeds the scanner a decoded result directly instead of the camera; the text is
        // pipe-separated key=value fields carrying the account, the sum and the period.
        scanner.handleResult(new Result("ST00012|Name=УК|persAcc=2000000208|Sum=223000|paymPeriod=" + period, null, null, BarcodeFormat.QR_CODE));

        // The scanner starts the account screen with the scanned data.
        AccountInfoActivity account = open(AccountInfoActivity.class, TestServer.awaitStarted(scanner));
        // The scanned account fills the account field.
        assertEquals("2000000208", ((TextView) account.findViewById(R.id.account)).getText().toString());
        findAndAcceptAccount(account);
        finishAsVerifiedTenant(TestServer.awaitStarted(account), "79101000008");
        // The account from the receipt leads to its flat on the server.
        assertEquals(Collections.singletonList("г. Красноярск, пр. Мира, д. 25, корп. 2, кв. 8"), server.flatsOf("79101000008"));
    }

    // ---- asking for a missing address ----

    @Test
    public void aMissingAddressIsRequestedWithTheTypedEmail() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EnterAddressActivity address = open(EnterAddressActivity.class, sendUnknownPhone(login, "9101000009"));
        type(address, R.id.city, "Красноярск");
        type(address, R.id.street, "пр. Мира");
        type(address, R.id.house, "25");
        type(address, R.id.number, "40");
        address.findViewById(R.id.next_button).performClick();
        // The typed house and flat 40 are unknown to the server, so Next opens the form for
        // requesting the address.
        AddAddressRequestFormActivity form = open(AddAddressRequestFormActivity.class, TestServer.awaitStarted(address));

        type(form, R.id.last_name, "Белова");
        type(form, R.id.first_name, "Ольга");
        type(form, R.id.email, "belova@mail.example");
        // This field offers addresses from the server as suggestions.
        AutoCompleteTextView field = form.findViewById(R.id.address);
        field.setText("Мира 25");
        field.requestFocus();
        // Waits until the field's adapter holds at least one suggestion for the typed text.
        TestServer.await(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        ((ArrayAdapter<?>) field.getAdapter()).getView(0, null, (ViewGroup) field.getParent()).performClick();
        type(form, R.id.flat, "40");
        form.findViewById(R.id.next_button).performClick();

        // Polls until the server has recorded a request from the phone; await keeps polling while
        // this returns null.
        String request = TestServer.await(() -> server.addressRequestsFrom("79101000009").isEmpty() ? null : server.addressRequestsFrom("79101000009").get(0));
        // The stored request holds the picked street, the typed flat under "number" and the typed
        // email; the request text is the failure message.
        assertTrue(request, request.contains("пр. Мира") && request.contains("\"number\":\"40\"")
                && request.contains("\"email\":\"belova@mail.example\""));
        // Requesting an address does not register the phone.
        assertEquals(null, server.tenant("79101000009"));
    }

    // ---- the personal-data agreement ----

    @Test
    public void theAgreementNamesTheTenantAndTheCompanyAndIsShared() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EnterAddressActivity address = open(EnterAddressActivity.class, sendUnknownPhone(login, "9101000010"));
        type(address, R.id.city, "Красноярск");
        type(address, R.id.street, "ул. Ленина");
        type(address, R.id.house, "10");
        type(address, R.id.number, "1");
        address.findViewById(R.id.next_button).performClick();
        TenantInfoActivity tenant = open(TenantInfoActivity.class, TestServer.awaitStarted(address));
        type(tenant, R.id.last_name, "Зайцев");
        type(tenant, R.id.first_name, "Илья");
        // The license link starts the agreement screen.
        tenant.findViewById(R.id.license).performClick();

        AgreementActivity agreement = open(AgreementActivity.class, TestServer.awaitStarted(tenant));
        TextView text = agreement.findViewById(R.id.personal_agreement_text_view);
        // The agreement text loads asynchronously; waiting for the company's name means it has
        // arrived.
        TestServer.await(() -> text.getText().toString().contains("ООО «Управляющая компания Северный квартал»"));
        // The tenant is named last name first, as typed on the previous screen.
        assertTrue(text.getText().toString(), text.getText().toString().contains("Зайцев Илья"));

        // The share item starts a chooser that wraps the send intent.
        shadowOf(agreement).clickMenuItem(R.id.share);
        Intent chooser = TestServer.awaitStarted(agreement);
        // The send intent inside the chooser.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text equals the shown agreement text exactly.
        assertEquals(text.getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
