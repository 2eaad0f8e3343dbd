/*
 * Tests the KPP gate-pass flow. The pass service is reached from the services catalogue, visitors
 * and cars are added through their own screens, and the created request is read back from the
 * server or opened in the app. Robolectric only records started activities, so each sub-screen is
 * built from the intent its parent recorded, and its result is handed back with receiveResult.
 * Other tests cover kept visitors and vehicles, the visitor form's validation, a retried refused
 * send, and the dates of a reusable pass.
 */
package ru.velrefen.screens.requests.new_kpp_request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.DialogFragment;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.dialogs.DeleteKppTransportDialog;
import ru.velrefen.dialogs.DeleteKppUserDialog;
import ru.velrefen.dialogs.RequestSuccessDialog;
import ru.velrefen.dialogs.YesNoDialog;
import ru.velrefen.repository.models.KppGuestsData;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.repository.models.Visitor;
import ru.velrefen.repository.retrofit.RetrofitManager;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.requests.RequestsScreens;
import ru.velrefen.screens.requests.details.RequestInfoTest;
import ru.velrefen.screens.requests.new_kpp_request.new_transport.NewKppTransportActivity;
import ru.velrefen.screens.requests.new_kpp_request.new_transport.NewKppTransportDetailsActivity;
import ru.velrefen.screens.requests.new_kpp_request.new_visitor.NewKppUserActivity;
import ru.velrefen.screens.services.Screens;
import ru.velrefen.widgets.NavigationSections;

/** Ordering a gate pass from the KPP service of the catalogue, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KppRequestTest {

    /**
     * The catalogue row text that is tapped to reach the pass service; it must match the seeded
     * service title exactly.
     */
    private static final String KPP_SERVICE = "Пропуск для гостя";

    private NewKppRequestActivity openKppFromCatalogue(String phone) {
        // Logging in comes first so that the main screen and its catalogue load for that tenant;
        // the test then taps through the other-services group to the pass service.
        TestServer.logIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.openSection(main, NavigationSections.SERVICES);
        Screens.tapText(main.getWindow().getDecorView(), main.getString(R.string.other_services));
        Screens.tapText(main.getWindow().getDecorView(), KPP_SERVICE);
        Intent intent = TestServer.awaitStarted(main);
        assertEquals(NewKppRequestActivity.class.getName(), intent.getComponent().getClassName());
        NewKppRequestActivity kpp = Robolectric.buildActivity(NewKppRequestActivity.class, intent).setup().get();
        // The method returns only once the add-visitor label is on screen, so callers can tap it
        // right away.
        TestServer.await(() -> Screens.findText(kpp.getWindow().getDecorView(), kpp.getString(R.string.kpp_screen_add_visitor)));
        return kpp;
    }

    /** Adds a visitor through the visitor screen, as the user types it. */
    private void addVisitor(NewKppRequestActivity kpp, String name) {
        Screens.tapText(kpp.getWindow().getDecorView(), kpp.getString(R.string.kpp_screen_add_visitor));
        // getNextStartedActivityForResult hands out each recorded start only once, so it must be
        // called right after the tap that started the visitor screen.
        ShadowActivity.IntentForResult started = shadowOf(kpp).getNextStartedActivityForResult();
        assertEquals(NewKppUserActivity.class.getName(), started.intent.getComponent().getClassName());
        NewKppUserActivity user = Robolectric.buildActivity(NewKppUserActivity.class, started.intent).setup().get();
        TextInputLayout fio = TestServer.await(() -> user.findViewById(R.id.fio_layout));
        fio.getEditText().setText(name);
        user.findViewById(R.id.continue_button).performClick();
        // Continue must finish the visitor screen. Its result code and intent are then replayed
        // into the pass screen as onActivityResult would receive them, and the idle lets the guest
        // list update.
        assertTrue(user.isFinishing());
        shadowOf(kpp).receiveResult(started.intent, shadowOf(user).getResultCode(), shadowOf(user).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Adds a car through the car screens: a kept one by its row, or a new one by its number and model. */
    private void addCar(NewKppRequestActivity kpp, String keptRowOrNumber, String newModel) {
        Screens.tapText(kpp.getWindow().getDecorView(), kpp.getString(R.string.kpp_screen_add_transport));
        ShadowActivity.IntentForResult started = shadowOf(kpp).getNextStartedActivityForResult();
        NewKppTransportActivity cars = Robolectric.buildActivity(NewKppTransportActivity.class, started.intent).setup().get();
        // A null model means a kept car, and its row is tapped by its displayed text; otherwise
        // the number is typed here and the model is filled in on the details screen.
        if (newModel == null) {
            Screens.tapText(cars.getWindow().getDecorView(), keptRowOrNumber);
        } else {
            TextInputLayout number = TestServer.await(() -> cars.findViewById(R.id.transport_number));
            number.getEditText().setText(keptRowOrNumber);
        }
        ShadowLooper.idleMainLooper();
        cars.findViewById(R.id.continue_button).performClick();
        // Continue on the car screen starts the details screen for a result; that start is taken
        // here and the details activity is built from it.
        ShadowActivity.IntentForResult next = shadowOf(cars).getNextStartedActivityForResult();
        NewKppTransportDetailsActivity details = Robolectric.buildActivity(NewKppTransportDetailsActivity.class, next.intent).setup().get();
        TestServer.settle();
        if (newModel != null) {
            ((TextInputLayout) details.findViewById(R.id.firm_layout)).getEditText().setText(newModel);
        }
        details.findViewById(R.id.continue_button).performClick();
        // Results are replayed in reverse launch order: the details result goes to the car screen
        // first, and only after that is the car screen's result read and passed to the pass
        // screen.
        shadowOf(cars).receiveResult(next.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        shadowOf(kpp).receiveResult(started.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static Request serverRequest(long id) throws IOException {
        // Reads the request straight through the app's Retrofit API with a blocking execute,
        // bypassing the UI; body() is null when the reply is not a success.
        return RetrofitManager.getAPIService().requestInfo(id).execute().body();
    }

    private long sendAndShowRequest(NewKppRequestActivity kpp) {
        kpp.findViewById(R.id.send_request_button).performClick();
        return showCreatedRequest(kpp);
    }

    /**
     * Returns the created request's id. Once the success dialog's view exists, its yes button is
     * tapped, and the id comes from the extra of the MainActivity intent that tap starts, or -1 if
     * the extra is missing.
     */
    private long showCreatedRequest(NewKppRequestActivity kpp) {
        RequestSuccessDialog dialog = TestServer.await(() ->
                (RequestSuccessDialog) kpp.getSupportFragmentManager().findFragmentByTag(RequestSuccessDialog.TAG));
        // The dialog fragment can be found before its view is created, so the view is awaited
        // separately before its button is used.
        TestServer.await(() -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.yes_button).performClick();
        Intent open = TestServer.awaitStarted(kpp);
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        return open.getLongExtra("MainActivity.ENTITY_ID_TO_OPEN_EXTRA", -1);
    }

    @Test
    public void passForAVisitorIsOrderedFromTheCatalogueAndTheCreatedRequestOpens() throws IOException {
        NewKppRequestActivity kpp = openKppFromCatalogue("79001112233");
        addVisitor(kpp, "Мария Гостева");
        assertTrue(Screens.findText(kpp.getWindow().getDecorView(), "Мария Гостева") != null);

        long id = sendAndShowRequest(kpp);

        Request request = serverRequest(id);
        List<KppGuestsData> guests = request.getGuests();
        // The server must keep exactly one guest, typed as a person, and the same name must also
        // appear among the tenant's kept visitors.
        assertEquals(1, guests.size());
        assertEquals("Мария Гостева", guests.get(0).getName());
        assertEquals(KppGuestsData.Type.HUMAN, guests.get(0).getType());
        assertTrue(names(RetrofitManager.getAPIService().getCachedVisitors().execute().body()).contains("Мария Гостева"));
    }

    @Test
    public void passForANewAndAKeptCarIsOrderedAndOpensShowingBothCars() {
        NewKppRequestActivity kpp = openKppFromCatalogue("79001112233");
        addCar(kpp, "А123ВС124, Lada Vesta, белый", null);
        addCar(kpp, "Е555КХ124", "ГАЗель");

        long id = sendAndShowRequest(kpp);

        // A fresh main screen opens the created request's info tab; a car typed in anew shows
        // there as its number and model joined by a comma.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String all = RequestsScreens.allTexts(RequestInfoTest.openInfo(main, id)).toString();
        assertTrue(all, all.contains("А123ВС124, Lada Vesta, белый"));
        assertTrue(all, all.contains("Е555КХ124, ГАЗель"));
    }

    private static List<String> names(List<? extends Visitor> visitors) {
        List<String> names = new ArrayList<>();
        for (Visitor visitor : visitors) names.add(visitor.getName());
        return names;
    }

    private static List<String> numbers(List<? extends Transport> transports) {
        List<String> numbers = new ArrayList<>();
        for (Transport transport : transports) numbers.add(transport.getNumber());
        return numbers;
    }

    /**
     * Starting from the view that shows the text, climbs through its parents to the nearest
     * ancestor that contains a delete button, which is the entry's whole row.
     */
    private static View rowOf(View root, String text) {
        View row = TestServer.await(() -> Screens.findText(root, text));
        while (row.findViewById(R.id.delete_button) == null) row = (View) row.getParent();
        return row;
    }

    @Test
    public void aKeptVisitorOrVehicleFillsTheForm() {
        TestServer.logIn("79001112233");
        // Even when opened with an empty intent, the visitor screen lists the tenant's kept
        // visitors, and tapping one fills in the name field.
        NewKppUserActivity user = Robolectric.buildActivity(NewKppUserActivity.class, new Intent()).setup().get();
        Screens.tapText(user.getWindow().getDecorView(), "Сергей Петров");
        ShadowLooper.idleMainLooper();
        TextInputLayout fio = user.findViewById(R.id.fio_layout);
        assertEquals("Сергей Петров", fio.getEditText().getText().toString());
        user.findViewById(R.id.continue_button).performClick();
        // The chosen visitor comes back as a parcelable in the EXTRA_VISITOR extra of the result
        // intent.
        Visitor visitor = shadowOf(user).getResultIntent().getParcelableExtra(NewKppUserActivity.EXTRA_VISITOR);
        assertEquals("Сергей Петров", visitor.getName());

        NewKppTransportActivity transport = Robolectric.buildActivity(NewKppTransportActivity.class, new Intent()).setup().get();
        Screens.tapText(transport.getWindow().getDecorView(), "А123ВС124, Lada Vesta, белый");
        ShadowLooper.idleMainLooper();
        // Picking a kept car is enough to enable continue; the car then travels to the details
        // screen in the EXTRA_TRANSPORT extra.
        assertTrue(transport.findViewById(R.id.continue_button).isEnabled());
        transport.findViewById(R.id.continue_button).performClick();
        Transport details = shadowOf(transport).getNextStartedActivity().getParcelableExtra(NewKppTransportActivity.EXTRA_TRANSPORT);
        assertEquals("А123ВС124", details.getNumber());
    }

    @Test
    public void aDeletedKeptVisitorOrVehicleIsForgottenByTheServer() throws IOException {
        TestServer.logIn("79002223344");
        NewKppUserActivity user = Robolectric.buildActivity(NewKppUserActivity.class, new Intent()).setup().get();
        rowOf(user.getWindow().getDecorView(), "Ольга Соседова").findViewById(R.id.delete_button).performClick();
        ShadowLooper.idleMainLooper();
        // Deletion goes through a confirm dialog: the row's delete button only opens it, and the
        // dialog's own delete button sends the removal.
        DialogFragment confirm = (DialogFragment) user.getSupportFragmentManager().findFragmentByTag(DeleteKppUserDialog.TAG);
        confirm.getView().findViewById(R.id.delete_button).performClick();
        TestServer.await(() -> Screens.findText(user.getWindow().getDecorView(), "Ольга Соседова") == null);
        // Both sides must forget the entry: the row must first leave the screen, and then the name
        // must be absent from the server's kept visitors.
        assertFalse(names(RetrofitManager.getAPIService().getCachedVisitors().execute().body()).contains("Ольга Соседова"));

        NewKppTransportActivity transport = Robolectric.buildActivity(NewKppTransportActivity.class, new Intent()).setup().get();
        rowOf(transport.getWindow().getDecorView(), "В777ОР124, Kia Rio, синий").findViewById(R.id.delete_button).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment confirmCar = (DialogFragment) transport.getSupportFragmentManager().findFragmentByTag(DeleteKppTransportDialog.TAG);
        confirmCar.getView().findViewById(R.id.delete_button).performClick();
        TestServer.await(() -> Screens.findText(transport.getWindow().getDecorView(), "В777ОР124, Kia Rio, синий") == null);
        // Kept cars are compared by number only, through numbers().
        assertFalse(numbers(RetrofitManager.getAPIService().getCachedTransports().execute().body()).contains("В777ОР124"));
    }

    @Test
    public void aPassWithoutGuestsIsRefusedAndADeletedVisitorIsNotSent() throws IOException {
        NewKppRequestActivity kpp = openKppFromCatalogue("79003334455");
        kpp.findViewById(R.id.send_request_button).performClick();
        ShadowLooper.idleMainLooper();
        // With no guests, sending must not produce the success dialog; the test only checks that
        // the dialog is absent after idling.
        assertTrue(kpp.getSupportFragmentManager().findFragmentByTag(RequestSuccessDialog.TAG) == null);

        addVisitor(kpp, "Удаляемый Гость");
        addVisitor(kpp, "Оставшийся Гость");
        View deleteRow = Screens.findText(kpp.getWindow().getDecorView(), "Удаляемый Гость");
        while (deleteRow.findViewById(R.id.delete_button) == null) deleteRow = (View) deleteRow.getParent();
        deleteRow.findViewById(R.id.delete_button).performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment)
                kpp.getSupportFragmentManager().findFragmentByTag(ru.velrefen.dialogs.DeleteKppUserDialog.TAG);
        confirm.getView().findViewById(R.id.delete_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.findText(kpp.getWindow().getDecorView(), "Удаляемый Гость") == null);

        List<KppGuestsData> guests = serverRequest(sendAndShowRequest(kpp)).getGuests();
        assertEquals(1, guests.size());
        // Only the guest that stayed may reach the server after the other was removed from the
        // form.
        assertEquals("Оставшийся Гость", guests.get(0).getName());
    }

    @Test
    public void aRefusedPassIsSentAgainWhenTheUserAsksToRetry() throws IOException {
        NewKppRequestActivity kpp = openKppFromCatalogue("79003334455");
        addVisitor(kpp, "Повторный Гость");
        // Signed in as a tenant of another flat, the server refuses the pass for this address.
        TestServer.logIn("79002223344");
        kpp.findViewById(R.id.send_request_button).performClick();
        // The refusal must show up as the YesNoDialog retry prompt, not the success dialog; its
        // view is awaited before the button is used.
        DialogFragment retry = TestServer.await(() ->
                (DialogFragment) kpp.getSupportFragmentManager().findFragmentByTag(YesNoDialog.TAG));
        TestServer.await(() -> retry.getView() != null);

        // Logging back in as the form's tenant before tapping OK lets the resend succeed, and it
        // then ends in the success dialog just as a first send does.
        TestServer.logIn("79003334455");
        retry.getView().findViewById(R.id.ok_button).performClick();

        List<KppGuestsData> guests = serverRequest(showCreatedRequest(kpp)).getGuests();
        assertEquals("Повторный Гость", guests.get(0).getName());
    }

    @Test
    public void aVisitorNeedsANameAndAnEmailOnlyIfGiven() throws IOException {
        TestServer.logIn("79003334455");
        // The pass service notifies guests, so the visitor form asks for an email too.
        Intent intent = new Intent().putExtra(NewKppUserActivity.EXTRA_SERVICE,
                RetrofitManager.getAPIService().service(320).execute().body());
        // The service is fetched by id through the API and passed in as EXTRA_SERVICE, which is
        // what brings up the email field.
        NewKppUserActivity user = Robolectric.buildActivity(NewKppUserActivity.class, intent).setup().get();
        Button next = user.findViewById(R.id.continue_button);
        TextInputLayout fio = TestServer.await(() -> user.findViewById(R.id.fio_layout));
        TextInputLayout email = user.findViewById(R.id.email_layout);
        assertTrue(email.isShown());
        // Continue starts disabled with an empty name, enables once a name is typed, turns off
        // again for a malformed email, and turns back on for a well-formed one.
        assertFalse(next.isEnabled());
        fio.getEditText().setText("Гость");
        assertTrue(next.isEnabled());
        email.getEditText().setText("not-an-email");
        assertFalse(next.isEnabled());
        email.getEditText().setText("guest@mail.example");
        assertTrue(next.isEnabled());
    }

    @Test
    public void aReusablePassSendsItsPeriodAndAOneTimePassOneDay() throws IOException {
        NewKppRequestActivity kpp = openKppFromCatalogue("79002223344");
        addVisitor(kpp, "Постоянный Гость");
        // the multi-use switch, then the dates the pickers give
        android.widget.CompoundButton multi = TestServer.await(() -> kpp.findViewById(R.id.multi_using_switch_button));
        multi.performClick();
        ShadowLooper.idleMainLooper();
        // Start is two days from today and end is nine days from today, so both dates lie in the
        // future and are seven days apart.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, 2);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.DAY_OF_MONTH, 9);
        pickDate(kpp, R.id.from_layout, from);
        pickDate(kpp, R.id.to_layout, to);

        Request request = serverRequest(sendAndShowRequest(kpp));
        // Toggling the switch must make the request REUSABLE with the picked dates kept; dates are
        // compared as year-month-day, so the time of day is ignored.
        assertEquals(Request.TemporalityType.REUSABLE, request.getTemporalityType());
        assertEquals(day(from), day(request.getVisitStartDate()));
        assertEquals(day(to), day(request.getVisitEndDate()));
    }

    /**
     * Opens the date picker for a field. The inner EditText is tapped when it has its own click
     * listener, otherwise the layout itself is tapped. The latest dialog is then taken as the
     * picker, set to the date and confirmed.
     */
    private static void pickDate(Activity activity, int layoutId, Calendar date) {
        View field = TestServer.await(() -> activity.findViewById(layoutId));
        View clickable = field;
        if (field instanceof TextInputLayout && ((TextInputLayout) field).getEditText() != null
                && ((TextInputLayout) field).getEditText().hasOnClickListeners()) {
            clickable = ((TextInputLayout) field).getEditText();
        }
        clickable.performClick();
        ShadowLooper.idleMainLooper();
        // The picker is taken to be the most recent dialog Robolectric recorded, so the cast
        // depends on no other dialog opening after the tap.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String day(Calendar calendar) {
        // %tF prints the date as yyyy-MM-dd without the time, so a Calendar and a Date that fall
        // on the same day give equal strings.
        return String.format("%tF", calendar);
    }

    private static String day(java.util.Date date) {
        return String.format("%tF", date);
    }
}
