/*
 * Drives the Bills section of the main screen under Robolectric and checks two things: what the
 * summary list shows, and what reaches the server as read back through Probe. The static helpers
 * chain together. openBills logs in and builds MainActivity, summary gives the filled list, and
 * utilitiesOf picks an address row by configuration item id. sumField reads the payment amount,
 * and confirmAndPay builds the widget activity the confirm button starts, submits its page and
 * hands the widget's result back to the main screen. Tests that change a server setting with
 * Probe.property or PaymentService.acceptCards restore it in a finally block, so the next test
 * starts from the usual setting.
 */
package ru.velrefen.screens.finance_summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.function.Predicate;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.activities.UtilitiesReceiptsActivity;
import ru.velrefen.adapters.adapter_items.YearSeparator;
import ru.velrefen.repository.models.PersonalAccountReceipt;
import ru.velrefen.screens.pdf_viewer.PdfViewerActivity;
import ru.velrefen.screens.pdf_viewer.PdfViewerTest;
import ru.velrefen.adapters.adapter_items.AddressHcuDebt;
import ru.velrefen.dialogs.AdditionalServicesDialog;
import ru.velrefen.fragments.BillsTabFragment;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.SummaryAccountsStatus;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.screens.payment_widget.bulk_utilities.PaymentBulkUtilitiesWidgetActivity;
import ru.velrefen.screens.payment_widget.single_utilities.PaymentSingleUtilitiesWidgetActivity;
import ru.velrefen.screens.qr.scanner.QrScannerActivity;
import ru.velrefen.stubserver.PaymentService;
import ru.velrefen.stubserver.Probe;
import ru.velrefen.widgets.BottomNavigationView;
import ru.velrefen.widgets.NavigationSections;

/** Bills → Summary: the addresses with their debts, paying them, receipts by month. */
@RunWith(RobolectricTestRunner.class)
public class FinanceSummaryTest {

    /** Logs the tenant in, opens the main screen (with the given extras) and its Bills section. */
    public static MainActivity openBills(String phone, Intent intent) {
        TestServer.logIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // A null intent carries no extras to pick a section, so the Bills tag of the bottom
        // navigation is clicked by hand. A non-null intent is left to route the screen on its own,
        // which pushOpensTheReceiptsOfItsAddress relies on.
        if (intent == null) {
            BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
            TestServer.<View>await(() -> navigation.findViewWithTag(NavigationSections.BILLS)).performClick();
            // Runs the work posted to the main looper, so the section switch has happened before
            // the activity is returned.
            ShadowLooper.idleMainLooper();
        }
        return main;
    }

    /**
     * Reads recycler_view inside the fragment container through TestServer.filledList. Callers
     * pass the result to TestServer.row to find a row by its adapter item.
     */
    public static RecyclerView summary(MainActivity main) {
        return TestServer.filledList(() -> main.findViewById(R.id.fragment_container), R.id.recycler_view);
    }

    /**
     * Matches only AddressHcuDebt items whose configuration item id equals itemId. Any other item,
     * such as the SummaryAccountsStatus banner, gives false without a cast, because instanceof is
     * tested first.
     */
    public static Predicate<Object> utilitiesOf(long itemId) {
        return o -> o instanceof AddressHcuDebt && ((AddressHcuDebt) o).getConfigurationItem().getId() == itemId;
    }

    /**
     * Gives the amount field only when the payment_value layout exists, holds an EditText and is
     * shown. Otherwise the lambda gives null, so a hidden or closed panel is never returned as the
     * field.
     */
    static EditText sumField(MainActivity main) {
        return TestServer.await(() -> {
            TextInputLayout layout = main.findViewById(R.id.payment_value);
            return layout != null && layout.getEditText() != null && layout.isShown() ? layout.getEditText() : null;
        });
    }

    /** Confirms the open payment panel and goes through the widget page it opens; the widget's result. */
    static int confirmAndPay(MainActivity main, Class<? extends PaymentBaseWidgetActivity> widgetClass) {
        // The order matters. The confirm click must start the widget before awaitStarted reads the
        // started intent, and the result goes back to main only after the page has been submitted.
        main.findViewById(R.id.confirm_payment_button).performClick();
        Intent widget = TestServer.awaitStarted(main);
        // Fails when the panel starts a widget other than the one the caller expects, for example
        // the single-utilities widget where the bulk one was asked for.
        assertEquals(widgetClass.getName(), widget.getComponent().getClassName());
        PaymentBaseWidgetActivity page = Robolectric.buildActivity(widgetClass, widget).setup().get();
        int result = TestServer.submitPaymentPage(page);
        // Delivers the widget's result code to main as the result for the started intent, with no
        // data intent attached.
        shadowOf(main).receiveResult(widget, result, null);
        // Lets main handle that result before the caller looks at the screen or at Probe.
        ShadowLooper.idleMainLooper();
        return result;
    }

    @Test
    public void summaryShowsEachAddressDebtAndPayingItIsDeclined() {
        // This tenant's utilities row for configuration item 103 carries a debt of 4120.00.
        MainActivity main = openBills("79003334455", null);
        View utilities = TestServer.row(summary(main), utilitiesOf(103));
        TextView debt = utilities.findViewById(R.id.debt_value);
        // The debt is shown as a negative number and only its start is compared, so any text after
        // -4120.00 is allowed. The failure message carries the actual text.
        assertTrue(debt.getText().toString(), debt.getText().toString().startsWith("-4120.00"));

        // Tapping month_receipt opens the payment panel. The amount is read once it is non-empty,
        // and the -4120.00 debt is prefilled as the whole positive sum 4120.
        utilities.findViewById(R.id.month_receipt).performClick();
        assertEquals("4120", TestServer.await(() -> sumField(main).getText().length() > 0 ? sumField(main).getText().toString() : null));
        // Cards are not switched on in this test, and the widget reports a failed payment.
        assertEquals(PaymentBaseWidgetActivity.RESULT_PAYMENT_FAILED,
                confirmAndPay(main, PaymentSingleUtilitiesWidgetActivity.class));

        // The server still records the declined attempt with its full sum and service type, and
        // personal account 1003 keeps its balance of -4120.
        JsonObject payment = Probe.lastPayment();
        assertEquals("DECLINED", payment.get("status").getAsString());
        assertEquals(4120.0, payment.get("paymentSum").getAsDouble(), 0.001);
        assertEquals("UTILITIES", payment.get("serviceType").getAsString());
        assertEquals(-4120.0, Probe.personalAccount(1003).get("utilitiesBalance").getAsDouble(), 0.001);
    }

    @Test
    public void unverifiedTenantIsAskedToVerifyByQr() {
        // A tenant who is not yet verified gets the verification screen; the lambda returns that
        // view only once it is shown.
        MainActivity main = openBills("79002223344", null);
        View widget = TestServer.await(() -> {
            View v = main.findViewById(R.id.verification_screen);
            return v != null && v.isShown() ? v : null;
        });
        widget.findViewById(R.id.qr_button).performClick();
        Intent scanner = TestServer.awaitStarted(main);
        assertEquals(QrScannerActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner must be told it was opened for verification. getIntExtra gives 0 when the
        // extra is absent.
        assertEquals(QrScannerActivity.SOURCE_VERIFICATION, scanner.getIntExtra("QrScannerActivity.EXTRA_SOURCE", 0));
    }

    @Test
    public void allUtilitiesDebtsArePaidAtOnce() {
        MainActivity main = openBills("79001112233", null);
        // The bulk-payment card sits in the images_scroller of the SummaryAccountsStatus banner,
        // not among the address rows.
        View banner = TestServer.row(summary(main), o -> o instanceof SummaryAccountsStatus);
        RecyclerView cards = banner.findViewById(R.id.images_scroller);
        // Every non-null item of the nested list is cast to AccountPaymentStatus. The card of type
        // BULK_UTILITIES_PAYMENT is the one whose month_receipt is tapped.
        TestServer.row(cards, o -> o != null && ((ru.velrefen.repository.models.AccountPaymentStatus) o).getType()
                == PaymentInfo.Type.BULK_UTILITIES_PAYMENT).findViewById(R.id.month_receipt).performClick();
        // The bulk panel prefills 5521 for this tenant.
        assertEquals("5521", TestServer.await(() -> sumField(main).getText().length() > 0 ? sumField(main).getText().toString() : null));
        assertEquals(PaymentBaseWidgetActivity.RESULT_PAYMENT_FAILED,
                confirmAndPay(main, PaymentBulkUtilitiesWidgetActivity.class));

        JsonObject payment = Probe.lastPayment();
        // The server tells this payment apart by _paymentType COMMON_UTILITIES, while the single
        // payments in the other tests are checked by serviceType.
        assertEquals("COMMON_UTILITIES", payment.get("_paymentType").getAsString());
        assertEquals(5521.0, payment.get("paymentSum").getAsDouble(), 0.001);
        assertEquals("DECLINED", payment.get("status").getAsString());
    }

    @Test
    public void insuranceOfferedWithUtilitiesIsAddedToThePayment() {
        MainActivity main = openBills("79002100021", null);
        TestServer.row(summary(main), utilitiesOf(105)).findViewById(R.id.month_receipt).performClick();
        EditText sum = sumField(main);
        View insurance = main.findViewById(R.id.insurance_container);
        assertTrue(insurance.isShown());
        // The insurance offer must be visible with this row, and its checkbox label must contain
        // 99.
        assertTrue(((TextView) main.findViewById(R.id.insurance_checkbox_text)).getText().toString().contains("99"));
        // The amount is typed before the box is ticked. The recorded paymentSum stays 150, so
        // ticking does not change paymentSum; it only turns the service type into
        // UTILITIES_WITH_INSURANCE.
        sum.setText("150");
        ((CheckBox) main.findViewById(R.id.insurance_checkbox)).setChecked(true);
        // Lets the checkbox change be handled before confirming.
        ShadowLooper.idleMainLooper();
        confirmAndPay(main, PaymentSingleUtilitiesWidgetActivity.class);

        JsonObject payment = Probe.lastPayment();
        assertEquals("UTILITIES_WITH_INSURANCE", payment.get("serviceType").getAsString());
        assertEquals(150.0, payment.get("paymentSum").getAsDouble(), 0.001);

        // back from the declined payment, insurance unticked: the next payment is utilities alone
        ((CheckBox) main.findViewById(R.id.insurance_checkbox)).setChecked(false);
        // The unticking has to be processed before the second confirm, which is pressed on the
        // same main screen.
        ShadowLooper.idleMainLooper();
        confirmAndPay(main, PaymentSingleUtilitiesWidgetActivity.class);
        assertEquals("UTILITIES", Probe.lastPayment().get("serviceType").getAsString());
    }

    @Test
    public void paidDebtIsRefreshedAndAdditionalServicesAreOffered() {
        // This is the same tenant and row as in the insurance test, with 1000 typed as the amount.
        MainActivity main = openBills("79002100021", null);
        RecyclerView list = summary(main);
        TestServer.row(list, utilitiesOf(105)).findViewById(R.id.month_receipt).performClick();
        sumField(main).setText("1000");
        // Cards are accepted only inside the try. The finally block turns them off again even if
        // the assertion throws, so other tests still see declined payments.
        PaymentService.acceptCards(true);
        try {
            assertEquals(PaymentBaseWidgetActivity.RESULT_PAYMENT_SUCCEEDED,
                    confirmAndPay(main, PaymentSingleUtilitiesWidgetActivity.class));
        } finally {
            PaymentService.acceptCards(false);
        }
        assertEquals("PAID", Probe.lastPayment().get("status").getAsString());
        // summary(main) is called inside the lambda, so each check reads the row as it is then.
        // The item 105 row must come to show 0.00 after the paid payment.
        TestServer.await(() -> ((TextView) TestServer.row(summary(main), utilitiesOf(105)).findViewById(R.id.debt_value))
                .getText().toString().startsWith("0.00"));
        // The summary page is the first child fragment of the BillsTabFragment in
        // fragment_container. The additional-services offer is looked for as a dialog among that
        // page's own child fragments.
        Fragment summaryFragment = ((BillsTabFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .getChildFragmentManager().getFragments().get(0);
        TestServer.await(() -> summaryFragment.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AdditionalServicesDialog));
    }

    @Test
    public void pushOpensTheReceiptsOfItsAddress() {
        // These are the extras a push would carry: the Bills section, its Summary tab, the
        // utilities inner section and entity 201, each enum given by its ordinal.
        Intent push = new Intent()
                .putExtra("MainActivity.BOTTOM_SECTION_NAVIGATION_EXTRA", NavigationSections.BILLS.ordinal())
                .putExtra("MainActivity.TAB_NAVIGATION_EXTRA", BillsTabFragment.Tabs.SUMMARY.ordinal())
                .putExtra("MainActivity.INNER_SECTION_NAVIGATION_EXTRA", PaymentInfo.Type.UTILITIES.ordinal())
                .putExtra("MainActivity.ENTITY_ID_TO_OPEN_EXTRA", 201L);
        // The extras are copied into an explicit MainActivity intent. Because the intent is
        // non-null, openBills skips the navigation click, so the extras alone must bring up the
        // receipts.
        MainActivity main = openBills("79001112233", new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class).putExtras(push));
        // The months list lives in the sliding_parent panel, and its rows hold Date items.
        RecyclerView months = TestServer.filledList(() -> main.findViewById(R.id.sliding_parent), R.id.list);
        TestServer.row(months, o -> o instanceof Date).performClick();
        String url = TestServer.awaitStarted(main).getStringExtra("PdfViewerActivity.ARG_FILE_URL");
        // The PDF viewer must get a receipts_by_period URL for 2001 with a date query.
        assertTrue(url, url.contains("/receipts_by_period/2001?date="));
    }

    /**
     * Returns the adapter's page title for the pager's current item; both the pager and its
     * adapter are taken through TestServer.await.
     */
    static String billsTab(MainActivity main) {
        androidx.viewpager.widget.ViewPager pager = TestServer.await(() -> main.findViewById(R.id.pager));
        return String.valueOf(TestServer.await(() -> pager.getAdapter()).getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void billsPushOpensTheInvoicesWhenTheSummaryTabIsOff() {
        // The summary tab is switched off on the server for this test only, and finally switches
        // it back on.
        Probe.property("isAddressesActive", false);
        try {
            Intent push = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("MainActivity.BOTTOM_SECTION_NAVIGATION_EXTRA", NavigationSections.BILLS.ordinal())
                    .putExtra("MainActivity.TAB_NAVIGATION_EXTRA", BillsTabFragment.Tabs.BILLS.ordinal());
            // A first plain login is made. The await below then requires the local repository to
            // report isAddressesActive as false before the push screen is built.
            openBills("79002100021", null);
            TestServer.await(() -> {
                ru.velrefen.repository.models.Properties properties = ru.velrefen.repository.LocalRepository.getInstance().getProperties();
                return properties != null && !properties.isAddressesActive();
            });
            // A second MainActivity is built from an intent asking for the Bills tab. With
            // addresses off, it is expected to land on the additional-services tab.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
            assertEquals(main.getString(R.string.bills_screen_tab_title_additional_services), billsTab(main));
        } finally {
            Probe.property("isAddressesActive", true);
        }
    }

    @Test
    public void billsSectionComesBackOnTheTabLeft() {
        MainActivity main = openBills("79002100021", null);
        androidx.viewpager.widget.ViewPager pager = TestServer.await(() -> main.findViewById(R.id.pager));
        TestServer.await(() -> pager.getAdapter());
        // Page 2 is left selected. After going to the dashboard and back, the pager must show the
        // tab titled with the QR string.
        pager.setCurrentItem(2);
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        navigation.findViewWithTag(NavigationSections.DASHBOARD).performClick();
        // Each navigation click is followed by running the main looper, so the section switch is
        // complete before the next step.
        ShadowLooper.idleMainLooper();
        navigation.findViewWithTag(NavigationSections.BILLS).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.bills_screen_tab_title_qr), billsTab(main));
    }

    @Test
    public void receiptsOfAnAddressAreListedByYearAndOpenAsPdf() {
        // Account-system integration is turned off for this test and turned back on in finally.
        Probe.property("isAccountSystemIntegrationEnable", false);
        try {
            MainActivity main = openBills("79002200022", null);
            // The receipts button of item 106 starts UtilitiesReceiptsActivity, which is then
            // built by hand from the started intent.
            TestServer.row(summary(main), utilitiesOf(106)).findViewById(R.id.receipts_button).performClick();
            Intent receipts = TestServer.awaitStarted(main);
            assertEquals(UtilitiesReceiptsActivity.class.getName(), receipts.getComponent().getClassName());
            UtilitiesReceiptsActivity screen = Robolectric.buildActivity(UtilitiesReceiptsActivity.class, receipts).setup().get();
            RecyclerView list = TestServer.filledList(() -> screen.findViewById(android.R.id.content), R.id.recycler_view);
            java.util.List<Object> items = TestServer.items(list);
            // The receipts span two years, so exactly two YearSeparator items are expected in the
            // list.
            assertEquals(2, items.stream().filter(o -> o instanceof YearSeparator).count());
            TestServer.row(list, o -> o instanceof PersonalAccountReceipt).findViewById(R.id.receipt_link).performClick();
            Intent pdf = TestServer.awaitStarted(screen);
            assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
            String url = pdf.getStringExtra(PdfViewerActivity.ARG_FILE_URL);
            // The receipt link must open the PDF viewer on the receipt's image URL. Fetching that
            // URL must return content containing 1000000122.
            assertTrue(url, url.endsWith("/api/images/receipts/receipt-805"));
            assertTrue(TestServer.fetch(url).contains("1000000122"));
            PdfViewerTest.assertShown(pdf);
        } finally {
            Probe.property("isAccountSystemIntegrationEnable", true);
        }
    }
}
