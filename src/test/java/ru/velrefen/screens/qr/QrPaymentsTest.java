/*
 * Tests the QR payments part of the bills screen against the test server: openQrTab logs the
 * tenant in, opens bills, pages to the last tab and returns its QrButtonFragment. The tab list
 * holds five rows: a header with the scan and manual-entry links, the three newest payments, and a
 * "show all" row. rows and row lay the list out so that view holders can be clicked. Payments are
 * checked against qrPaymentsOnServer, which lists them newest first. Payments that reach the
 * widget are completed by payInWidget, which makes the widget page navigate to its success address
 * so that the server records the payment.
 */
package ru.velrefen.screens.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.QrPayment;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.screens.payment_widget.qr.PaymentQrWidgetActivity;
import ru.velrefen.screens.qr.button.QrButtonFragment;
import ru.velrefen.screens.qr.new_receipt.QrNewReceiptActivity;
import ru.velrefen.screens.qr.payments.QrPaymentsListActivity;
import ru.velrefen.screens.qr.payments.view_holders.QrPaymentsAdapter;
import ru.velrefen.screens.qr.scanner.QrScannerActivity;
import ru.velrefen.widgets.BottomNavigationView;
import ru.velrefen.widgets.NavigationSections;

/**
 * Bills → QR tab against the stand-in server. Tenant 79005556677 has twelve QR payments of its
 * own; the payment widget is declined unless a test sends it to the success address.
 */
@RunWith(RobolectricTestRunner.class)
public class QrPaymentsTest {

    /**
     * This tenant has more than ten QR payments, which the page-loading test relies on.
     */
    private static final String PHONE = "79005556677";
    /**
     * Receipt text as a camera would read it: a header, then pipe-separated key=value fields.
     * Sum=254050 is in hundredths, which the tests check as a paymentSum of 2540.5 and as
     * "2540.50" in the widget page.
     */
    private static final String RECEIPT = "ST00012|Name=ООО «Управляющая компания Северный квартал»"
            + "|PersonalAcc=40702810900000012345|BankName=АО «Пример-Банк»|BIC=044525700"
            + "|CorrespAcc=30101810200000000700|PayeeINN=2465123456|lastName=Волкова|firstName=Мария"
            + "|persAcc=1000000301|payerAddress=г. Красноярск, ул. Ленина, д. 10, кв. 30"
            + "|Purpose=Оплата ЖКУ|paymPeriod=1126|Sum=254050";

    /**
     * Set by openQrTab, and needed by the tests that read the activities main starts or that
     * deliver results back to it.
     */
    private MainActivity main;

    private QrButtonFragment openQrTab() {
        TestServer.logIn(PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bills tab is clicked only after the properties have arrived.
        TestServer.await(() -> LocalRepository.getInstance().getProperties());
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        TestServer.<View>await(() -> navigation.findViewWithTag(NavigationSections.BILLS)).performClick();
        ShadowLooper.idleMainLooper();
        Fragment bills = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ViewPager pager = bills.getView().findViewById(R.id.pager);
        // The pager's adapter is attached asynchronously, and the tabs are counted from it.
        TestServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // The QR tab is the pager's last page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        // The QR fragment may be added and given its view only after the page change, so the test
        // polls the child fragments until one has a view.
        return TestServer.await(() -> {
            for (Fragment f : bills.getChildFragmentManager().getFragments()) {
                if (f instanceof QrButtonFragment && f.getView() != null) return (QrButtonFragment) f;
            }
            return null;
        });
    }

    /** The list as the screen lays it out, once it holds at least the given number of rows. */
    static RecyclerView rows(View parent, int atLeast) {
        // Shared with other tests in the package, so it searches from any parent view rather than
        // from a fixed screen.
        RecyclerView list = parent.findViewById(R.id.recycler_view);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        // Without a measure and layout, the RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition returns null. The tall 30000-pixel height lets every
        // loaded row be laid out at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return list;
    }

    /**
     * Valid only after rows() has laid the list out; otherwise the holder is null.
     */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JsonArray qrPaymentsOnServer() {
        // Sorted by id descending with room for 100 results, so get(0) is the newest payment and
        // size() is the tenant's total.
        return JsonParser.parseString(TestServer.read("api/api/payments?serviceTypes=OPEN_REQUISITES&sort=id,desc&page=0&size=100"))
                .getAsJsonObject().getAsJsonArray("results");
    }

    private static void type(Activity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    /** The widget stand-in answers declined; here the test pays it: the widget goes to its success address. */
    private static int payInWidget(Intent widgetIntent) {
        // Starts the widget from the intent that the receipt form sent.
        PaymentQrWidgetActivity widget = Robolectric.buildActivity(PaymentQrWidgetActivity.class, widgetIntent).setup().get();
        WebView page = widget.findViewById(R.id.advert_description);
        // The page is loaded as data with a base URL, and waiting for it ensures the WebViewClient
        // is in place.
        TestServer.await(() -> shadowOf(page).getLastLoadDataWithBaseURL());
        // Navigating to the success address is what makes the widget finish and report success.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://success.widget.example/done");
        assertTrue(widget.isFinishing());
        return shadowOf(widget).getResultCode();
    }

    @Test
    public void qrTabShowsTheLastThreePaymentsAndShowAll() {
        QrButtonFragment tab = openQrTab();
        // Waits for five items: the header, three payments and the "show all" row.
        RecyclerView list = rows(tab.getView(), 5);

        assertEquals(5, list.getAdapter().getItemCount());
        JsonArray newest = qrPaymentsOnServer();
        // Positions 1 to 3 must match the server's three newest ids in order, with position 0
        // being the header.
        for (int i = 1; i <= 3; i++) {
            QrPayment shown = (QrPayment) ((QrPaymentsAdapter) list.getAdapter()).getItems().get(i);
            assertEquals(newest.get(i - 1).getAsJsonObject().get("id").getAsLong(), shown.getId());
        }
        // The last row is a plain TextView holding the "show all" label.
        assertEquals(tab.getString(R.string.show_all_qr_payments), ((TextView) row(list, 4)).getText().toString());
    }

    @Test
    public void showAllLoadsEveryQrPaymentPageAfterPage() {
        QrButtonFragment tab = openQrTab();
        RecyclerView tabList = rows(tab.getView(), 5);
        // Clicking the "show all" row opens the full list screen.
        row(tabList, 4).performClick();
        Intent next = TestServer.awaitStarted(main);
        assertEquals(QrPaymentsListActivity.class.getName(), next.getComponent().getClassName());

        QrPaymentsListActivity all = Robolectric.buildActivity(QrPaymentsListActivity.class, next).setup().get();
        int total = qrPaymentsOnServer().size();
        // The server holds more than ten payments, so the full list has to load past its first
        // batch.
        assertTrue(total > 10);
        // First waits for ten rows, then for all of them, so both the first load and the following
        // loads are exercised.
        rows(all.getWindow().getDecorView(), 10);
        RecyclerView list = rows(all.getWindow().getDecorView(), total);
        ShadowLooper.idleMainLooper();
        assertEquals(total, list.getAdapter().getItemCount());
    }

    @Test
    public void aRowOpensItsReceiptWhichOffersToPayAgain() {
        QrButtonFragment tab = openQrTab();
        RecyclerView list = rows(tab.getView(), 5);
        row(list, 1).performClick();
        // Rows start their activity directly, so the intent can be taken without waiting.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QrReceiptActivity.class.getName(), next.getComponent().getClassName());

        QrReceiptActivity receipt = Robolectric.buildActivity(QrReceiptActivity.class, next).setup().get();
        assertEquals("2465123456", ((TextView) receipt.findViewById(R.id.qr_receipt_inn)).getText().toString());
        assertEquals("Волкова Мария", ((TextView) receipt.findViewById(R.id.qr_receipt_name)).getText().toString());
        assertFalse(((TextView) receipt.findViewById(R.id.payment_status)).getText().toString().isEmpty());

        // Repeating passes the old payment as an extra, so the new form starts filled in.
        receipt.findViewById(R.id.repeat_payment).performClick();
        Intent repeat = shadowOf(receipt).getNextStartedActivity();
        assertEquals(QrNewReceiptActivity.class.getName(), repeat.getComponent().getClassName());
        assertNotNull(repeat.getParcelableExtra(QrNewReceiptActivity.EXTRA_REPEATED_PAYMENT));
    }

    @Test
    public void scannedReceiptIsPaidAndTheTabReloads() {
        QrButtonFragment tab = openQrTab();
        int before = qrPaymentsOnServer().size();
        // The camera permission is granted first; the test then expects the click to start the
        // scanner directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        row(rows(tab.getView(), 5), 0).findViewById(R.id.qr_button).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(QrScannerActivity.class.getName(), scan.getComponent().getClassName());

        // Only create() is run, so no camera is opened; the scan is delivered by calling
        // handleResult.
        QrScannerActivity scanner = Robolectric.buildActivity(QrScannerActivity.class, scan).create().get();
        // The scanner hands the text on to the receipt form and finishes.
        scanner.handleResult(new Result(RECEIPT, null, null, BarcodeFormat.QR_CODE));
        Intent form = shadowOf(scanner).getNextStartedActivity();
        assertTrue(scanner.isFinishing());

        QrNewReceiptActivity receipt = Robolectric.buildActivity(QrNewReceiptActivity.class, form).setup().get();
        TextView status = receipt.findViewById(R.id.status);
        // The full-recognition status appears after the form has processed the receipt, so the
        // test waits for it.
        TestServer.await(() -> receipt.getString(R.string.qr_receipt_recognised_full).equals(status.getText().toString()));
        receipt.findViewById(R.id.pay_button).performClick();
        Intent widget = shadowOf(receipt).getNextStartedActivity();
        assertEquals(PaymentQrWidgetActivity.class.getName(), widget.getComponent().getClassName());

        int result = payInWidget(widget);
        // Gives the widget's result back to the form, which then finishes with RESULT_PAID.
        shadowOf(receipt).receiveResult(widget, result, null);
        assertEquals(QrNewReceiptActivity.RESULT_PAID, shadowOf(receipt).getResultCode());
        JsonObject paid = qrPaymentsOnServer().get(0).getAsJsonObject();
        assertEquals(before + 1, qrPaymentsOnServer().size());
        // The receipt's Sum of 254050 hundredths is stored as 2540.5.
        assertEquals(2540.5, paid.get("paymentSum").getAsDouble(), 0.001);
        assertEquals("40702810900000012345", paid.getAsJsonObject("companyData").get("checkingAccount").getAsString());

        // Delivering RESULT_PAID to main for the scan request is what makes the tab reload its
        // list.
        shadowOf(main).receiveResult(scan, QrNewReceiptActivity.RESULT_PAID, null);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // After the reload, the new payment is the first payment row, at position 1 just below the
        // header.
        TestServer.await(() -> ((QrPayment) ((QrPaymentsAdapter) list.getAdapter())
                .getItems().get(1)).getId() == paid.get("id").getAsLong());
    }

    @Test
    public void typedRequisitesArePaid() {
        QrButtonFragment tab = openQrTab();
        row(rows(tab.getView(), 5), 0).findViewById(R.id.qr_hand_input_link).performClick();
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(QrNewReceiptActivity.class.getName(), form.getComponent().getClassName());

        QrNewReceiptActivity receipt = Robolectric.buildActivity(QrNewReceiptActivity.class, form).setup().get();
        // the company's requisites and the tenant's name come from the server
        TestServer.await(() -> "2465123456".equals(((TextInputLayout) receipt.findViewById(R.id.qr_receipt_inn)).getEditText().getText().toString()));
        // The first name is filled in from the tenant's profile, as the INN is from the server.
        assertEquals("Мария", ((TextInputLayout) receipt.findViewById(R.id.qr_receipt_name)).getEditText().getText().toString());
        type(receipt, R.id.qr_receipt_sum, "777");
        type(receipt, R.id.qr_receipt_ls, "1000000301");
        type(receipt, R.id.qr_receipt_address, "г. Красноярск, ул. Ленина, д. 10, кв. 30");
        // With the server-filled fields plus the sum, account and address, the form is complete
        // enough to pay.
        assertTrue(receipt.findViewById(R.id.pay_button).isEnabled());
        receipt.findViewById(R.id.pay_button).performClick();

        int result = payInWidget(shadowOf(receipt).getNextStartedActivity());
        assertEquals(PaymentBaseWidgetActivity.RESULT_PAYMENT_SUCCEEDED, result);
        JsonObject paid = qrPaymentsOnServer().get(0).getAsJsonObject();
        // The typed 777 is sent as is, unlike a scanned Sum, which is in hundredths.
        assertEquals(777, paid.get("paymentSum").getAsDouble(), 0.001);
        assertEquals("1000000301", paid.getAsJsonObject("clientData").get("personalAccount").getAsString());
    }

    @Test
    public void repeatFromTheTabPaysTheSameRequisitesAgain() {
        QrButtonFragment tab = openQrTab();
        RecyclerView list = rows(tab.getView(), 5);
        QrPayment first = (QrPayment) ((QrPaymentsAdapter) list.getAdapter()).getItems().get(1);
        row(list, 1).findViewById(R.id.repeat_button).performClick();
        Intent form = shadowOf(main).getNextStartedActivity();

        QrNewReceiptActivity receipt = Robolectric.buildActivity(QrNewReceiptActivity.class, form).setup().get();
        // The form is already complete from the repeated payment, so paying needs no typing.
        assertTrue(receipt.findViewById(R.id.pay_button).isEnabled());
        receipt.findViewById(R.id.pay_button).performClick();
        payInWidget(shadowOf(receipt).getNextStartedActivity());

        JsonObject paid = qrPaymentsOnServer().get(0).getAsJsonObject();
        assertEquals(first.getPaymentSum(), paid.get("paymentSum").getAsDouble(), 0.001);
        assertEquals(first.getClientData().getPersonalAccount(), paid.getAsJsonObject("clientData").get("personalAccount").getAsString());
    }

    @Test
    public void aUserWhoIsNotLoggedInPaysThroughTheRoutersWidgetAddress() {
        TestServer.get();
        // Clearing the repository leaves no session, so the form runs as for a user who is not
        // logged in.
        LocalRepository.getInstance().clear();
        Intent form = new Intent(RuntimeEnvironment.getApplication(), QrNewReceiptActivity.class)
                .putExtra(QrNewReceiptActivity.EXTRA_RESULT, RECEIPT);
        QrNewReceiptActivity receipt = Robolectric.buildActivity(QrNewReceiptActivity.class, form).setup().get();
        receipt.findViewById(R.id.pay_button).performClick();

        Intent widget = TestServer.awaitStarted(receipt);
        // Without a session, the widget gets the server's base URL from this extra.
        assertEquals(TestServer.get().getUrl(), widget.getStringExtra(PaymentQrWidgetActivity.EXTRA_WIDGET_INSTANCE_URL));
        PaymentQrWidgetActivity page = Robolectric.buildActivity(PaymentQrWidgetActivity.class, widget).setup().get();
        String html = TestServer.await(() -> shadowOf((WebView) page.findViewById(R.id.advert_description)).getLastLoadDataWithBaseURL()).data;
        // The page shows the receipt's sum with two decimals: 254050 becomes 2540.50.
        assertTrue(html, html.contains("2540.50"));
    }

    @Test
    public void aPartialReceiptIsMarkedAndItsMissingFieldsStopPayment() {
        TestServer.get();
        LocalRepository.getInstance().clear();
        // no sum, a nine-digit INN; a code that is no receipt at all opens the form empty
        Intent partial = new Intent(RuntimeEnvironment.getApplication(), QrNewReceiptActivity.class)
                .putExtra(QrNewReceiptActivity.EXTRA_RESULT, RECEIPT.replace("|Sum=254050", "").replace("2465123456", "246512345"));
        QrNewReceiptActivity receipt = Robolectric.buildActivity(QrNewReceiptActivity.class, partial).setup().get();

        // A receipt without a sum and with a nine-digit INN is shown as only partly recognised;
        // the fields that were read, such as the surname, are still filled in.
        assertEquals(receipt.getString(R.string.qr_receipt_recognised_partial), ((TextView) receipt.findViewById(R.id.status)).getText().toString());
        assertEquals("Волкова", ((TextInputLayout) receipt.findViewById(R.id.qr_receipt_surname)).getEditText().getText().toString());
        assertEquals(receipt.getString(R.string.qr_receipt_inn_error), ((TextInputLayout) receipt.findViewById(R.id.qr_receipt_inn)).getError().toString());
        assertNotNull(((TextInputLayout) receipt.findViewById(R.id.qr_receipt_sum)).getError());
        // Either error alone is enough to keep the pay button disabled.
        assertFalse(receipt.findViewById(R.id.pay_button).isEnabled());

        // Once both the sum and the INN are valid, the button becomes enabled with no other
        // action.
        type(receipt, R.id.qr_receipt_sum, "100");
        type(receipt, R.id.qr_receipt_inn, "2465123456");
        assertTrue(receipt.findViewById(R.id.pay_button).isEnabled());

        // Text that is not a receipt at all opens the form with no fields filled.
        Intent notAReceipt = new Intent(RuntimeEnvironment.getApplication(), QrNewReceiptActivity.class)
                .putExtra(QrNewReceiptActivity.EXTRA_RESULT, "https://example.com/promo");
        QrNewReceiptActivity empty = Robolectric.buildActivity(QrNewReceiptActivity.class, notAReceipt).setup().get();
        // The empty INN leaves the form incomplete, so paying is not possible.
        assertEquals("", ((TextInputLayout) empty.findViewById(R.id.qr_receipt_inn)).getEditText().getText().toString());
        assertFalse(empty.findViewById(R.id.pay_button).isEnabled());
    }
}
