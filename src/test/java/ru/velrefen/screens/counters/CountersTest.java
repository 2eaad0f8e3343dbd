/*
 * Drives the meter screens through Robolectric against TestServer and checks each result both on
 * screen and in the server's JSON. Each test logs a phone in, and openCounters builds MainActivity
 * and switches to the counters section. The test then clicks rows, buttons and dialogs. cards
 * polls until the list holds the expected number of meter cards and then lays the list out; row
 * and findViewHolderForAdapterPosition depend on that layout. values, meters and meter read
 * readings and meters back from the server. The main field, set by openCounters, is where later
 * steps pick up the activities it starts.
 */
package ru.velrefen.screens.counters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.TestServer;
import ru.velrefen.activities.NewCounterActivity;
import ru.velrefen.adapters.adapter_items.CounterComplexInfo;
import ru.velrefen.adapters.adapter_items.CounterHeader;
import ru.velrefen.dialogs.AddValueResponseDialog;
import ru.velrefen.dialogs.EditCounterDialog;
import ru.velrefen.dialogs.MessageIconDialog;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.dialogs.YesNoExtendedDialog;
import ru.velrefen.fragments.AddressesBottomFragment;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.CounterTypeSelector;
import ru.velrefen.screens.counters.list.CountersFragment;
import ru.velrefen.screens.counters.values.CounterValuesActivity;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.widgets.BottomNavigationView;
import ru.velrefen.widgets.NavigationSections;

/**
 * The COUNTERS section against the stand-in server. Each job has its own tenant (see data.json):
 * 79006667788 addresses 302 and 303; 79007778899 meters to add, edit and delete; 79008889900 and
 * 79009990011 meters whose readings are checked; 79001010101 readings sent at once.
 */
@RunWith(RobolectricTestRunner.class)
public class CountersTest {

    /**
     * Set by every openCounters call; tests read it to catch the intent of the activity a click
     * starts.
     */
    private MainActivity main;

    /**
     * Waits for the repository's properties and then for the COUNTERS tab to exist before clicking
     * it. Idling the main looper lets the fragment switch finish, so the container then holds
     * CountersFragment; any other fragment there makes the cast throw.
     */
    private CountersFragment openCounters(String phone) {
        TestServer.logIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> LocalRepository.getInstance().getProperties());
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        // await keeps calling the lambda until it returns something other than null and hands that
        // back, so the click never lands on a missing tab.
        TestServer.<View>await(() -> navigation.findViewWithTag(NavigationSections.COUNTERS)).performClick();
        ShadowLooper.idleMainLooper();
        return (CountersFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * A fixed 1080 by 30000 pixel size is tall enough that every row of these lists is bound, so
     * findViewHolderForAdapterPosition can return holders for all of them.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return list;
    }

    /** The screen's rows (under the loading row that pagination wraps around them). */
    private static List<Object> items(RecyclerView list) {
        // Callers check for a null adapter first, because a null one would fail at getClass below.
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // When pagination wraps the MainAdapter, the wrapper's private getWrappedAdapter is called
        // reflectively; any reflection failure becomes an IllegalStateException.
        if (!(adapter instanceof MainAdapter)) {
            try {
                java.lang.reflect.Method wrapped = adapter.getClass().getDeclaredMethod("getWrappedAdapter");
                wrapped.setAccessible(true);
                adapter = (RecyclerView.Adapter<?>) wrapped.invoke(adapter);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // If the unwrapped adapter is still not a MainAdapter, this cast throws
        // ClassCastException.
        return ((MainAdapter) adapter).getItems();
    }

    /** Positions of the meter cards, once the list shows the given number of them. */
    private static List<Integer> cards(View parent, int count) {
        // Only CounterComplexInfo items count as cards; other kinds of rows are skipped.
        RecyclerView list = parent.findViewById(R.id.recycler_view);
        // Returning null keeps await polling, so an exact count is required: too few cards and too
        // many both keep waiting. For example, items [header, filters, card, card, card] with
        // count 3 yield [2, 3, 4].
        List<Integer> cards = TestServer.await(() -> {
            if (list.getAdapter() == null) return null;
            List<Integer> found = new ArrayList<>();
            List<Object> items = items(list);
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof CounterComplexInfo) found.add(i);
            }
            return found.size() == count ? found : null;
        });
        // The list is laid out only after the wait, so a later row call finds bound holders.
        layOut(list);
        return cards;
    }

    /**
     * The position must hold a CounterComplexInfo, otherwise the cast throws; pass positions taken
     * from cards.
     */
    private static Counter counterAt(View parent, int position) {
        RecyclerView list = parent.findViewById(R.id.recycler_view);
        return ((CounterComplexInfo) items(list).get(position)).getCounter();
    }

    /**
     * The list must already be laid out (cards does this); an unbound position gives a null holder
     * and a NullPointerException here.
     */
    private static View row(View parent, int position) {
        return ((RecyclerView) parent.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void typeReading(View card, String value) {
        ((EditText) card.findViewById(R.id.tariff_value)).setText(value);
    }

    /**
     * Reads the first page of up to 100 readings. The tests treat element 0 as the reading just
     * sent.
     */
    private static JsonArray values(long meterId) {
        return JsonParser.parseString(TestServer.read("api/api/v2/client/meters/" + meterId + "/values?page=0&size=100"))
                .getAsJsonObject().getAsJsonArray("results");
    }

    private static JsonArray meters(long itemId) {
        return JsonParser.parseString(TestServer.read("api/api/v2/client/meters/for-item/" + itemId))
                .getAsJsonObject().getAsJsonArray("meters");
    }

    /**
     * meters is fetched again for the loop test and for each element, so every pass reads the
     * server twice. Returns null when the meter is gone, which is what the delete tests wait for.
     */
    private static JsonObject meter(long itemId, long meterId) {
        for (int i = 0; i < meters(itemId).size(); i++) {
            JsonObject m = meters(itemId).get(i).getAsJsonObject();
            if (m.get("id").getAsLong() == meterId) return m;
        }
        return null;
    }

    private static DialogFragment dialog(androidx.fragment.app.FragmentManager manager, String tag) {
        // Idling first lets a pending dialog show commit before the polling lookup by tag.
        ShadowLooper.idleMainLooper();
        return TestServer.await(() -> (DialogFragment) manager.findFragmentByTag(tag));
    }

    /**
     * Finds a meter's card by its id rather than assuming an order; throws AssertionError if no
     * card shows that meter.
     */
    private static int cardOf(View parent, List<Integer> cards, long meterId) {
        for (int position : cards) {
            if (counterAt(parent, position).getId() == meterId) return position;
        }
        throw new AssertionError("no card for meter " + meterId);
    }

    @Test
    public void metersOfTheAddressAreShownAndFilteredByType() {
        CountersFragment counters = openCounters("79006667788");
        View view = counters.getView();
        // The three cards on screen must match the number of meters the server lists for item 302.
        assertEquals(meters(302).size(), cards(view, 3).size());

        RecyclerView list = view.findViewById(R.id.recycler_view);
        // The filter buttons are the children of the first child of the filters row. The one whose
        // text equals the WATER type name is clicked.
        ViewGroup filters = (ViewGroup) ((ViewGroup) list.findViewById(R.id.filters)).getChildAt(0);
        String water = counters.getString(CounterTypeSelector.WATER.getNameRes());
        for (int i = 0; i < filters.getChildCount(); i++) {
            if (water.equals(((TextView) filters.getChildAt(i)).getText().toString())) filters.getChildAt(i).performClick();
        }
        // After filtering, two cards remain, and each must be a COLD or HOT meter.
        for (int position : cards(view, 2)) {
            Counter.CounterType type = counterAt(view, position).getType();
            assertTrue(type.name(), type == Counter.CounterType.COLD || type == Counter.CounterType.HOT);
        }
    }

    @Test
    public void choosingTheOtherAddressShowsItsMeters() {
        CountersFragment counters = openCounters("79006667788");
        View view = counters.getView();
        cards(view, 3);
        // The address selector sits in the first row of the list.
        row(view, 0).findViewById(R.id.address_selector).performClick();
        // Idling attaches the address bottom sheet to sliding_parent in the fragment's child
        // manager.
        ShadowLooper.idleMainLooper();

        AddressesBottomFragment addresses = (AddressesBottomFragment) counters.getChildFragmentManager().findFragmentById(R.id.sliding_parent);
        RecyclerView list = layOut(addresses.getView().findViewById(R.id.list));
        // Position 1 of the address list is the other address. Its single meter, id 924, must
        // become the only card.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        List<Integer> shown = cards(view, 1);
        assertEquals(924, counterAt(view, shown.get(0)).getId());
    }

    @Test
    public void readingsOfSeveralMetersAreSentAtOnce() {
        CountersFragment counters = openCounters("79001010101");
        View view = counters.getView();
        List<Integer> cards = cards(view, 2);
        // Readings are typed into the cards of meters 932 and 933, found by id, and a single send
        // then covers both.
        typeReading(row(view, cardOf(view, cards, 932)), "31.5");
        typeReading(row(view, cardOf(view, cards, 933)), "22");
        view.findViewById(R.id.send_button).performClick();

        DialogFragment answer = dialog(counters.getChildFragmentManager(), AddValueResponseDialog.TAG);
        assertEquals("Показания приняты: 2", ((TextView) answer.getView().findViewById(R.id.text)).getText().toString());
        // Both values must reach the server as the newest reading of each meter.
        assertEquals(31.5, values(932).get(0).getAsJsonObject().get("value1").getAsDouble(), 0.0001);
        assertEquals(22, values(933).get(0).getAsJsonObject().get("value1").getAsDouble(), 0.0001);
    }

    @Test
    public void requiredMetersLeftUnchangedAskBeforeSending() {
        CountersFragment counters = openCounters("79008889900");
        View view = counters.getView();
        cards(view, 2);
        // The count is taken before sending, so it can show that the warning itself sends nothing.
        int before = values(929).size();
        view.findViewById(R.id.send_button).performClick();

        DialogFragment warning = dialog(counters.getChildFragmentManager(), YesNoExtendedDialog.TAG);
        // The expected text wraps the plural form for 2 meters, the two cards left without a typed
        // reading.
        assertEquals(counters.getString(R.string.counter_dialog_text1,
                counters.getResources().getQuantityString(R.plurals.counters_warning_count, 2, 2)),
                ((TextView) warning.getView().findViewById(R.id.text)).getText().toString());
        assertEquals(before, values(929).size());

        // Pressing the no button still sends: the server gains one reading, and its value1 is 500.
        warning.getView().findViewById(R.id.no_button).performClick();
        TestServer.await(() -> values(929).size() == before + 1);
        assertEquals(500, values(929).get(0).getAsJsonObject().get("value1").getAsDouble(), 0.0001);
    }

    @Test
    public void aReadingBelowTheLastIsRefusedAndNotSent() {
        CountersFragment counters = openCounters("79009990011");
        View view = counters.getView();
        List<Integer> cards = cards(view, 1);
        // 499 is below the meter's last reading, so the app must refuse it.
        typeReading(row(view, cards.get(0)), "499");
        view.findViewById(R.id.send_button).performClick();
        ShadowLooper.idleMainLooper();

        DialogFragment message = dialog(counters.getChildFragmentManager(), MessageIconDialog.TAG);
        // The expected date comes from the card's own last reading, passed through DatesHelper, so
        // the check does not depend on when the data was made.
        String minDate = DatesHelper.getFormattedDate(counterAt(view, cards.get(0)).getLastValue().getReceivedDateObject());
        assertEquals(counters.getString(R.string.counter_screen_add_value_error_1, "ХВ-306001", "500.000", minDate),
                ((TextView) message.getView().findViewById(R.id.title)).getText().toString());
        // Meter 931 still has exactly one reading on the server, so nothing was sent.
        assertEquals(1, values(931).size());
    }

    @Test
    public void historyLoadsPageAfterPageAndTakesOneReading() {
        CountersFragment counters = openCounters("79006667788");
        View view = counters.getView();
        int card = cardOf(view, cards(view, 3), 921);
        row(view, card).findViewById(R.id.more_values_button).performClick();
        // awaitStarted returns the intent MainActivity started; that intent is then used to build
        // the history screen.
        Intent next = TestServer.awaitStarted(main);
        assertEquals(CounterValuesActivity.class.getName(), next.getComponent().getClassName());

        CounterValuesActivity history = Robolectric.buildActivity(CounterValuesActivity.class, next).setup().get();
        int total = values(921).size();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Only CounterComplexInfo rows with reading data and a received date count as history
        // rows. The wait ends when their number equals the server's total, which requires every
        // page to have loaded; the list is laid out again on each poll.
        List<Object> shown = TestServer.await(() -> {
            if (list.getAdapter() == null) return null;
            layOut(list);
            List<Object> rows = new ArrayList<>();
            for (Object item : items(list)) {
                if (item instanceof CounterComplexInfo && ((CounterComplexInfo) item).getCounterData() != null
                        && ((CounterComplexInfo) item).getCounterData().getReceivedDate() != null) rows.add(item);
            }
            return rows.size() == total ? rows : null;
        });
        // 2026 fills the first page, 2025 begins the second: one separator between the years
        long separators = items(list).stream().filter(i -> i instanceof ru.velrefen.adapters.adapter_items.YearSeparator).count();
        assertEquals(1, separators);

        View current = null;
        // The input row is taken as the shown child holding a tariff_value field; if several
        // match, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View tariff = list.getChildAt(i).findViewById(R.id.tariff_value);
            if (tariff != null && tariff.isShown()) current = list.getChildAt(i);
        }
        assertNotNull(current);
        typeReading(current, "130");
        history.findViewById(R.id.send_button).performClick();
        // The screen sends one reading of 130, which must become meter 921's newest value on the
        // server.
        TestServer.await(() -> values(921).get(0).getAsJsonObject().get("value1").getAsDouble() == 130);
        // the answer reaches the app after the server holds the value
        TestServer.await(() -> shadowOf(history).getResultCode() == CountersFragment.RESULT_COUNTER_UPDATED);
    }

    @Test
    public void aHomelessTenantAddsAMeter() {
        CountersFragment counters = openCounters("79007778899");
        View view = counters.getView();
        // The card count comes from the server's meters for item 304, since other tests in the
        // class add or delete meters there.
        cards(view, meters(304).size());
        View fab = view.findViewById(R.id.fab);
        // The add button must be visible for this tenant before it is clicked.
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // The NewCounterActivity intent is taken straight from MainActivity's started activities
        // and used to build the form.
        Intent next = shadowOf(main).getNextStartedActivity();

        NewCounterActivity form = Robolectric.buildActivity(NewCounterActivity.class, next).setup().get();
        ((EditText) form.findViewById(R.id.counter_number)).setText("НОВ-777");
        ((EditText) form.findViewById(R.id.counter_name)).setText("Санузел");
        ((EditText) form.findViewById(R.id.counter_face_iew).findViewById(R.id.tariff_value)).setText("12.5");
        // Saving creates the meter and its first reading, and then opens its history screen.
        form.findViewById(R.id.save_button).performClick();

        Intent values = TestServer.awaitStarted(form);
        assertEquals(CounterValuesActivity.class.getName(), values.getComponent().getClassName());
        // The created meter comes back as a parcel on the history intent; its id is used to look
        // it up on the server.
        Counter created = values.getParcelableExtra(CounterValuesActivity.ARG_COUNTER);
        JsonObject onServer = meter(304, created.getId());
        assertEquals("НОВ-777", onServer.get("number").getAsString());
        // No type is chosen in the form, yet the server must record ColdWater and the first
        // reading 12.5.
        assertEquals("ColdWater", onServer.get("type").getAsString());
        assertEquals(12.5, values(created.getId()).get(0).getAsJsonObject().get("value1").getAsDouble(), 0.0001);
    }

    @Test
    public void aMeterIsEditedFromItsCardAndTheListReloads() {
        CountersFragment counters = openCounters("79007778899");
        View view = counters.getView();
        int card = cardOf(view, cards(view, meters(304).size()), 926);
        // The options button opens EditCounterDialog in the fragment's child manager; its edit
        // button starts the form.
        row(view, card).findViewById(R.id.options_button).performClick();
        DialogFragment options = dialog(counters.getChildFragmentManager(), EditCounterDialog.TAG);
        options.getView().findViewById(R.id.edit_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();

        NewCounterActivity form = Robolectric.buildActivity(NewCounterActivity.class, next).setup().get();
        ((EditText) form.findViewById(R.id.counter_number)).setText("ГВ-304999");
        ((EditText) form.findViewById(R.id.counter_name)).setText("Ванная");
        form.findViewById(R.id.save_button).performClick();
        // The number is polled because the save goes to the server asynchronously.
        TestServer.await(() -> "ГВ-304999".equals(meter(304, 926).get("number").getAsString()));
        // a meter without readings keeps its own type and mask
        assertEquals("Ванная", meter(304, 926).get("name").getAsString());
        assertEquals("HotWater", meter(304, 926).get("type").getAsString());
        assertEquals("99999.999", meter(304, 926).get("capacity").getAsString());
        // After saving, the form must finish with RESULT_COUNTER_UPDATED and start no other
        // screen.
        TestServer.await(form::isFinishing);
        assertEquals(CountersFragment.RESULT_COUNTER_UPDATED, shadowOf(form).getResultCode());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aMeterIsDeletedAfterConfirmation() {
        CountersFragment counters = openCounters("79007778899");
        View view = counters.getView();
        int count = meters(304).size();
        int card = cardOf(view, cards(view, count), 925);
        row(view, card).findViewById(R.id.options_button).performClick();
        // Deleting goes through two dialogs: the options dialog and then the YesNoExtendedDialog
        // confirmation.
        dialog(counters.getChildFragmentManager(), EditCounterDialog.TAG).getView().findViewById(R.id.delete_button).performClick();
        DialogFragment confirm = dialog(counters.getChildFragmentManager(), YesNoExtendedDialog.TAG);
        confirm.getView().findViewById(R.id.yes_button).performClick();

        // First the server must drop meter 925, then the list must reload with one card fewer.
        TestServer.await(() -> meter(304, 925) == null);
        cards(view, count - 1);
    }

    @Test
    public void aMeterIsDeletedFromItsHistoryWhenConfirmedAfterRotation() {
        // 79001112233: the class shares one server, and the delete and edit cases need meters 925 and 926
        CountersFragment counters = openCounters("79001112233");
        View view = counters.getView();
        // Opens the history of meter 901 from its card; the history screen is kept as a controller
        // so that it can be recreated.
        row(view, cardOf(view, cards(view, meters(101).size()), 901)).findViewById(R.id.more_values_button).performClick();
        ActivityController<CounterValuesActivity> history =
                Robolectric.buildActivity(CounterValuesActivity.class, TestServer.awaitStarted(main)).setup();
        RecyclerView list = TestServer.filledList(() -> history.get().findViewById(R.id.recycler_view), R.id.recycler_view);
        // The options button of the history's CounterHeader row opens the same edit dialog as a
        // card does.
        TestServer.row(list, item -> item instanceof CounterHeader).findViewById(R.id.options_button).performClick();
        dialog(history.get().getSupportFragmentManager(), EditCounterDialog.TAG).getView().findViewById(R.id.delete_button).performClick();
        // Confirms the question is on screen before the activity is recreated.
        dialog(history.get().getSupportFragmentManager(), YesNoExtendedDialog.TAG);

        history.recreate();
        // After recreate, the dialog is looked up again through the new activity's manager and
        // confirmed there.
        dialog(history.get().getSupportFragmentManager(), YesNoExtendedDialog.TAG).getView().findViewById(R.id.yes_button).performClick();
        TestServer.await(() -> meter(101, 901) == null);
        TestServer.await(history.get()::isFinishing);
        // Once the server has dropped meter 901, the history screen must finish with result code
        // 998.
        assertEquals(998, shadowOf(history.get()).getResultCode());
    }
}
