/*
 * Walks the SERVICES section of MainActivity through the catalogue, service cards and search,
 * checking which activity each tap starts and with which extras. Robolectric does not launch
 * started activities on its own. So each test reads the Intent with TestServer.awaitStarted and
 * builds the next activity from it by hand. Screens.tapText finds text in the window's decor view
 * and clicks the nearest ancestor that has a click listener. Depending on the service, a card
 * either places an order in one click, opens a payment, or opens the new-request form.
 */
package ru.velrefen.screens.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.dialogs.RequestSuccessDialog;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.retrofit.RetrofitManager;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.payment_widget.invoice.PaymentInvoiceWidgetActivity;
import ru.velrefen.screens.requests.new_kpp_request.NewKppRequestActivity;
import ru.velrefen.screens.requests.new_request.NewRequestActivity;
import ru.velrefen.screens.requests.new_request.NewRequestToolbarActivity;
import ru.velrefen.screens.services.details.ServiceInfoActivity;
import ru.velrefen.screens.services.list.CategoryActivity;
import ru.velrefen.widgets.ItemsCounterView;
import ru.velrefen.widgets.NavigationSections;

/** The services catalogue, a service card and its orders, and the service search, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Extra key carrying the service id. It is read with getLongExtra, so the -1 default shows up
     * when the id is missing.
     */
    private static final String SERVICE_ID = "NewRequestActivity.EXTRA_SERVICE_ID";

    private static MainActivity servicesSection(String phone) {
        TestServer.logIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.openSection(main, NavigationSections.SERVICES);
        return main;
    }

    /**
     * The decor view is the window's top view, so text searches reach the toolbar as well as the
     * content.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** From the catalogue: a root category, then the service; the card it opens. */
    private static ServiceInfoActivity openCard(String phone, String category, String service) {
        MainActivity main = servicesSection(phone);
        Screens.tapText(root(main), category);
        Screens.tapText(root(main), service);
        // The card is built from the very Intent the catalogue started, so it receives the extras
        // the catalogue set.
        Intent intent = TestServer.awaitStarted(main);
        assertEquals(ServiceInfoActivity.class.getName(), intent.getComponent().getClassName());
        ServiceInfoActivity card = Robolectric.buildActivity(ServiceInfoActivity.class, intent).setup().get();
        // The card counts as ready once the service's name is shown in it.
        TestServer.await(() -> Screens.findText(root(card), service));
        return card;
    }

    @Test
    public void catalogueLeadsThroughACategoryToAThirdLevelServiceCard() {
        MainActivity main = servicesSection("79001112233");
        Screens.tapText(root(main), "Сантехника");
        Screens.tapText(root(main), "Трубы и стояки");
        // A subcategory with further levels opens another CategoryActivity rather than a card.
        Intent category = TestServer.awaitStarted(main);
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());

        CategoryActivity second = Robolectric.buildActivity(CategoryActivity.class, category).setup().get();
        Screens.tapText(root(second), "Замена стояка");
        Intent card = TestServer.awaitStarted(second);
        assertEquals(ServiceInfoActivity.class.getName(), card.getComponent().getClassName());
        // The card intent must carry service id 304 for the third-level service tapped above.
        assertEquals(304, card.getLongExtra(SERVICE_ID, -1));
    }

    @Test
    public void oneClickOrderFromTheCardCreatesTheRequestThatThenOpens() throws IOException {
        ServiceInfoActivity card = openCard("79001112233", "Электрика", "Установка люстры");
        card.findViewById(R.id.create_request_button).performClick();

        // The success dialog is found by tag once it has been added. Its view exists only after
        // the fragment is created, hence the second wait.
        RequestSuccessDialog dialog = TestServer.await(() ->
                (RequestSuccessDialog) card.getSupportFragmentManager().findFragmentByTag(RequestSuccessDialog.TAG));
        TestServer.await(() -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.yes_button).performClick();
        Intent open = TestServer.awaitStarted(card);
        // The yes button hands off with the new request's id. The request is then fetched straight
        // from the API to confirm it names the ordered service.
        long id = open.getLongExtra("MainActivity.ENTITY_ID_TO_OPEN_EXTRA", -1);
        Request request = RetrofitManager.getAPIService().requestInfo(id).execute().body();
        assertEquals("Установка люстры", request.getService().getName());
    }

    @Test
    public void oneClickPayCreatesTheBillAndOpensItsPayment() {
        ServiceInfoActivity card = openCard("79001112233", "Сантехника", "Замена смесителя");
        card.findViewById(R.id.create_request_button).performClick();

        Intent pay = TestServer.awaitStarted(card);
        assertEquals(PaymentInvoiceWidgetActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen receives a parcelled Invoice. The sum is compared with a 0.001
        // tolerance because it is a floating-point value.
        Invoice invoice = pay.getParcelableExtra(PaymentInvoiceWidgetActivity.EXTRA_INVOICE);
        assertEquals(1500, invoice.getSum(), 0.001);
    }

    @Test
    public void aPlainServiceOpensTheNewRequestScreenAndOneWithoutADescriptionGoesThereAtOnce() {
        ServiceInfoActivity card = openCard("79002223344", "Сантехника", "Прочистка канализации");
        card.findViewById(R.id.create_request_button).performClick();
        // The plain service's card starts the new-request screen for a result instead of placing
        // the order itself.
        ShadowActivity.IntentForResult order = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(NewRequestActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals(302, order.intent.getLongExtra(SERVICE_ID, -1));

        // No description: the card is skipped, and backing out of the request screen is no success.
        Intent intent = new Intent().putExtra(SERVICE_ID, 304L);
        ServiceInfoActivity skipped = Robolectric.buildActivity(ServiceInfoActivity.class, intent).setup().get();
        // Anything started during setup is discarded, so the awaited start is the one the card
        // issues once service 304 has loaded.
        shadowOf(skipped).clearNextStartedActivities();
        ShadowActivity.IntentForResult instant = TestServer.await(() -> shadowOf(skipped).getNextStartedActivityForResult());
        assertEquals(NewRequestToolbarActivity.class.getName(), instant.intent.getComponent().getClassName());
        // A cancelled result from the request screen makes this card finish with RESULT_CANCELED
        // as well, so its caller sees no success.
        shadowOf(skipped).receiveResult(instant.intent, Activity.RESULT_CANCELED, null);
        assertTrue(skipped.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(skipped).getResultCode());
    }

    @Test
    public void aQuantityWhoseFirstDigitIsBelowTheMinimumCanBeTyped() {
        ServiceInfoActivity card = openCard("79001112233", "Электрика", "Замена розетки");
        ItemsCounterView counter = card.findViewById(R.id.items_counter);
        // With a minimum of 3, the first typed digit 1 is below it yet must stay in the field.
        // Once 0 is appended, the quantity reads 10.
        counter.setMinValue(3);
        EditText quantity = counter.findViewById(R.id.counter_edit_text);
        quantity.append("1");
        assertEquals("1", quantity.getText().toString());
        quantity.append("0");
        assertEquals("10", quantity.getText().toString());
        // The button shows the total for 10 items, 5000 (500 per item), formatted by the same
        // helper the app uses, so the strings match exactly.
        assertEquals("Оплатить на сумму " + StringsHelper.getFormattedPrice(5000.0, "0.##", true),
                ((TextView) card.findViewById(R.id.create_request_button)).getText().toString());
    }

    private static SearchView openSearch(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.search);
        // The search view exists only after the menu click is handled, so it is awaited by id.
        return TestServer.await(() -> main.findViewById(R.id.search_view));
    }

    private static void type(SearchView search, String query) {
        search.setQuery(query, false);
        // The query is set without submitting, and advancing 600 ms lets a delayed search run
        // before any result is looked for.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void searchFindsAServiceWhoseCardOpensAndAPassThatOpensThePassScreen() {
        MainActivity main = servicesSection("79001112233");
        SearchView search = openSearch(main);
        type(search, "розет");
        Screens.tapText(root(main), "Замена розетки");
        Intent card = TestServer.awaitStarted(main);
        assertEquals(ServiceInfoActivity.class.getName(), card.getComponent().getClassName());
        // A card opened from search is marked with SOURCE_SEARCH in startSource.
        assertEquals("SOURCE_SEARCH", card.getStringExtra("startSource"));

        type(search, "пропуск");
        Screens.tapText(root(main), "Пропуск для гостя");
        // A pass result skips the card and starts NewKppRequestActivity directly.
        assertEquals(NewKppRequestActivity.class.getName(), TestServer.awaitStarted(main).getComponent().getClassName());
    }

    @Test
    public void withOneAddressSearchIsEnabledWithoutAnAddressChoice() {
        MainActivity main = servicesSection("79003334455");
        SearchView search = openSearch(main);
        // For this client the search field must become enabled without any address being picked
        // first.
        TestServer.await(search::isEnabled);
        type(search, "смесит");
        TestServer.await(() -> Screens.findText(root(main), "Замена смесителя"));
    }
}
