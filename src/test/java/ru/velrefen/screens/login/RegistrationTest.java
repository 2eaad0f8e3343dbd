package ru.velrefen.screens.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.dialogs.YesNoExtendedDialog;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.screens.login.add_address_request_form.AddAddressRequestFormActivity;
import ru.velrefen.screens.login.address_info.EnterAddressActivity;
import ru.velrefen.screens.login.confirm_code.ConfirmCodeRegistrationActivity;
import ru.velrefen.screens.login.login.LoginActivity;
import ru.velrefen.screens.login.tenant_info.TenantInfoActivity;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.stubserver.StubServer;
import ru.velrefen.widgets.PinView;

/**
 * Registration of a phone the server doesn't know: the route the brand's settings choose, each
 * route's screens, and the SMS code that ends it in a registered user.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private StubServer server;
    private final Map<String, Object> changedSettings = new HashMap<>();

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @After
    public void restoreSettings() {
        for (Map.Entry<String, Object> e : changedSettings.entrySet()) {
            server.setRegistrationSetting(e.getKey(), e.getValue());
        }
    }

    /** A manager's change of the registration settings, undone after the test. */
    private void setting(String name, Object value) {
        Object old = server.setRegistrationSetting(name, value);
        if (!changedSettings.containsKey(name)) changedSettings.put(name, old);
    }

    // ---- the screens' steps ----

    /** Types the ten digits on the login screen and sends them; answers the screen that follows. */
    static Intent sendUnknownPhone(LoginActivity login, String tenDigits) {
        ((EditText) login.findViewById(R.id.phone)).setText(tenDigits);
        login.findViewById(R.id.send_button).performClick();
        return TestServer.awaitStarted(login);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The view of the dialog the screen shows now. */
    static View dialog(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(YesNoExtendedDialog.TAG);
        return dialog.getDialog().findViewById(android.R.id.content);
    }

    /** The tenant screen after a found address: names, Next, then the code from the server's SMS, then the main screen. */
    private void finishAsTenant(Intent tenantScreen, String phone) {
        TenantInfoActivity tenant = open(TenantInfoActivity.class, tenantScreen);
        type(tenant, R.id.last_name, "Новикова");
        type(tenant, R.id.first_name, "Мария");
        tenant.findViewById(R.id.next_button).performClick();
        enterCode(open(ConfirmCodeRegistrationActivity.class, TestServer.awaitStarted(tenant)), phone);
    }

    static void enterCode(Activity confirm, String phone) {
        String code = TestServer.await(() -> TestServer.get().lastCodeFor(phone));
        ((PinView) confirm.findViewById(R.id.pin_password)).setText(code);
        assertEquals(MainActivity.class.getName(), TestServer.awaitStarted(confirm).getComponent().getClassName());
        assertTrue(LocalRepository.getInstance().isRegistered());
    }

    // ---- J4: registration closed ----

    @Test
    public void closedRegistrationOffersToCallTheManager() {
        TestServer.useRouterContext("severny");
        setting("isClientRegistrationEnable", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText("9101000004");
        login.findViewById(R.id.send_button).performClick();
        View dialog = TestServer.await(() -> login.getSupportFragmentManager().findFragmentByTag(YesNoExtendedDialog.TAG) != null ? dialog(login) : null);

        dialog.findViewById(R.id.yes_button).performClick();

        Intent dial = TestServer.awaitStarted(login);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString(), dial.getData().toString().contains("73912000000"));
        assertEquals(null, server.tenant("79101000004"));
    }

    // ---- J5: by city, street, house and flat ----

    @Test
    public void addressRegistrationEndsInTheCodeAndARegisteredUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EnterAddressActivity address = open(EnterAddressActivity.class, sendUnknownPhone(login, "9101000005"));
        type(address, R.id.city, "Красноярск");
        type(address, R.id.street, "ул. Ленина");
        type(address, R.id.house, "10");
        type(address, R.id.number, "15");
        address.findViewById(R.id.next_button).performClick();

        finishAsTenant(TestServer.awaitStarted(address), "79101000005");

        assertEquals(Collections.singletonList("г. Красноярск, ул. Ленина, д. 10, кв. 15"), server.flatsOf("79101000005"));
    }

    @Test
    public void aHouseWithoutFlatsRegistersWhenTheFlatIsDeclined() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EnterAddressActivity address = open(EnterAddressActivity.class, sendUnknownPhone(login, "9101000015"));
        type(address, R.id.city, "Красноярск");
        type(address, R.id.street, "ул. Садовая");
        type(address, R.id.house, "5");
        address.findViewById(R.id.next_button).performClick();

        dialog(address).findViewById(R.id.no_button).performClick();

        finishAsTenant(TestServer.awaitStarted(address), "79101000015");
        assertEquals(1, server.flatsOf("79101000015").size());
    }

    @Test
    public void anUnknownAddressLeadsToTheAddAddressRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EnterAddressActivity address = open(EnterAddressActivity.class, sendUnknownPhone(login, "9101000025"));
        type(address, R.id.city, "Красноярск");
        type(address, R.id.street, "ул. Ленина");
        type(address, R.id.house, "99");
        type(address, R.id.number, "1");
        address.findViewById(R.id.next_button).performClick();

        open(AddAddressRequestFormActivity.class, TestServer.awaitStarted(address));
        assertEquals(null, server.tenant("79101000025"));
    }
}
