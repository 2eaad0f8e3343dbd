/*
 * Covers the invoices part of the bills screen. invoices switches the bills pager to its second
 * tab and returns its filled list, invoice polls a list for an item by id, and payOn drives an
 * invoice payment screen into the payment widget and returns the widget's result code. The tests
 * check month grouping, the details and PDF chain, a declined payment and a paid request invoice,
 * and read server records through Probe. Cards are declined unless
 * PaymentService.acceptCards(true) is set, which requestInvoiceIsPaid switches on only inside try
 * and off in finally.
 */
package ru.velrefen.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.activities.InvoiceInfoActivity;
import ru.velrefen.activities.InvoicePaymentActivity;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.finance_summary.FinanceSummaryTest;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.screens.payment_widget.invoice.PaymentInvoiceWidgetActivity;
import ru.velrefen.screens.pdf_viewer.PdfViewerActivity;
import ru.velrefen.screens.pdf_viewer.PdfViewerTest;
import ru.velrefen.stubserver.PaymentService;
import ru.velrefen.stubserver.Probe;

/** Bills → the bills tab: a tenant's invoices, their details and PDF, paying them; a request's invoices. */
@RunWith(RobolectricTestRunner.class)
public class InvoicesTest {

    private static Fragment childOf(MainActivity main, Class<?> type) {
        // Returns null until the fragment in fragment_container exists and has a child of the
        // given type, so await retries meanwhile.
        return TestServer.await(() -> {
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return shown == null ? null : shown.getChildFragmentManager().getFragments().stream()
                    .filter(type::isInstance).findFirst().orElse(null);
        });
    }

    /** Tenant 79001112233's invoices tab, as the user opens it. */
    private static RecyclerView invoices(MainActivity main) {
        ViewPager pager = TestServer.await(() -> main.findViewById(R.id.pager));
        // The pager is switched only after its adapter is set; before that it has no pages to move
        // to.
        TestServer.await(() -> pager.getAdapter() != null);
        // Page index 1 is the invoices tab; idling lets its fragment attach before it is looked
        // for.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        Fragment tab = childOf(main, ActualInvoicesFragment.class);
        return TestServer.filledList(tab::getView, R.id.recycler_view);
    }

    private static Invoice invoice(RecyclerView list, long id) {
        // Polls because the wanted invoice may only arrive with a later load or after a reload.
        return (Invoice) TestServer.await(() -> TestServer.items(list).stream()
                .filter(o -> o instanceof Invoice && ((Invoice) o).getId() == id).findFirst().orElse(null));
    }

    /** Pays on the invoice payment screen the intent opens; the widget's result. */
    private static int payOn(Intent paymentScreen) {
        assertEquals(InvoicePaymentActivity.class.getName(), paymentScreen.getComponent().getClassName());
        InvoicePaymentActivity payment = Robolectric.buildActivity(InvoicePaymentActivity.class, paymentScreen).setup().get();
        // Waits until the screen enables confirm, that is until it has finished preparing the
        // payment.
        TestServer.await(() -> payment.findViewById(R.id.confirm_payment_button).isEnabled());
        payment.findViewById(R.id.confirm_payment_button).performClick();
        Intent widget = TestServer.awaitStarted(payment);
        assertEquals(PaymentInvoiceWidgetActivity.class.getName(), widget.getComponent().getClassName());
        // The widget is built from the recorded intent and submitted; its result code is returned
        // to the caller.
        return TestServer.submitPaymentPage(Robolectric.buildActivity(PaymentInvoiceWidgetActivity.class, widget).setup().get());
    }

    @Test
    public void invoicesAreListedByMonth() {
        RecyclerView list = invoices(FinanceSummaryTest.openBills("79001112233", null));
        java.util.List<Object> items = TestServer.items(list);
        // The list's string form is the failure message, so a wrong order shows the whole list.
        assertTrue(items.toString(), items.get(0) instanceof ru.velrefen.adapters.adapter_items.Month);
        // Right after the first month header comes invoice 603.
        assertEquals(603, ((Invoice) items.get(1)).getId());
        assertTrue(items.stream().anyMatch(o -> o instanceof Invoice && ((Invoice) o).getId() == 602));
        // October 2025 follows October 2026 under a header of its own
        int lastYear = items.indexOf(invoice(list, 604));
        assertTrue(items.toString(), items.get(lastYear - 1) instanceof ru.velrefen.adapters.adapter_items.Month);
    }

    @Test
    public void invoiceDetailsOpenItsPdf() {
        MainActivity main = FinanceSummaryTest.openBills("79001112233", null);
        RecyclerView list = invoices(main);
        Invoice invoice = invoice(list, 602);
        // Clicking the row itself, not its pay button, opens the invoice's details.
        TestServer.row(list, o -> o == invoice).performClick();
        Intent details = TestServer.awaitStarted(main);
        assertEquals(InvoiceInfoActivity.class.getName(), details.getComponent().getClassName());
        InvoiceInfoActivity info = Robolectric.buildActivity(InvoiceInfoActivity.class, details).setup().get();
        // The details screen's own list is awaited until filled before its Invoice row is used.
        RecyclerView content = TestServer.filledList(() -> info.findViewById(android.R.id.content), R.id.recycler_view);
        TestServer.row(content, o -> o instanceof Invoice).findViewById(R.id.attachment).performClick();
        Intent pdf = TestServer.awaitStarted(info);
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        // The viewer receives the bill's PDF address as an extra, and it must end with invoice
        // 602's PDF path.
        String url = pdf.getStringExtra(PdfViewerActivity.ARG_FILE_URL);
        assertTrue(url, url.endsWith("/api/api/billing/bills/602.pdf"));
        // The file the server returns for that address must contain the invoice's number.
        assertTrue(TestServer.fetch(url).contains("С-602"));
        PdfViewerTest.assertShown(pdf);
    }

    @Test
    public void invoicePaymentIsDeclined() {
        MainActivity main = FinanceSummaryTest.openBills("79001112233", null);
        RecyclerView list = invoices(main);
        Invoice invoice = invoice(list, 601);
        // The row's pay button opens the payment screen straight from the list.
        TestServer.row(list, o -> o == invoice).findViewById(R.id.invoice_payment).performClick();
        assertEquals(PaymentBaseWidgetActivity.RESULT_PAYMENT_FAILED, payOn(TestServer.awaitStarted(main)));
        JsonObject payment = Probe.lastPayment();
        assertEquals(601, payment.get("_invoiceId").getAsLong());
        // 500.0 is invoice 601's sum as the server holds it.
        assertEquals(500.0, payment.get("paymentSum").getAsDouble(), 0.001);
        assertEquals("DECLINED", payment.get("status").getAsString());
        // A declined payment leaves the invoice waiting for payment.
        assertEquals("PAYMENT_WAITING", Probe.record("invoices", 601).get("status").getAsString());
    }

    @Test
    public void requestInvoiceIsPaid() {
        MainActivity main = FinanceSummaryTest.openBills("79001112233", null);
        Bundle data = new Bundle();
        // The request payments screen is opened directly with request 401's id instead of
        // navigating there.
        data.putLong(RequestInvoicesFragment.ARG_REQUEST_ID, 401);
        main.showScreen(PlaceholderFragment.NavigationFragmentScreen.FRAGMENT_REQUEST_PAYMENTS, data);
        RecyclerView list = TestServer.filledList(() -> main.findViewById(R.id.fragment_container), R.id.request_info_list);
        Invoice invoice = invoice(list, 603);
        TestServer.row(list, o -> o == invoice).findViewById(R.id.invoice_payment).performClick();
        Intent paymentScreen = TestServer.awaitStarted(main);
        PaymentService.acceptCards(true);
        try {
            assertEquals(PaymentBaseWidgetActivity.RESULT_PAYMENT_SUCCEEDED, payOn(paymentScreen));
        } finally {
            PaymentService.acceptCards(false);
        }
        assertEquals("PAID", Probe.record("invoices", 603).get("status").getAsString());
        // Main gets the success result by hand, which is what prompts the request list to update.
        shadowOf(main).receiveResult(paymentScreen, PaymentBaseWidgetActivity.RESULT_PAYMENT_SUCCEEDED, null);
        String paid = main.getString(R.string.title_payment_state_key_paid);
        // The list is looked up again on each poll in case the screen rebuilt it, and the status
        // must equal the app's own "paid" string.
        TestServer.await(() -> paid.equals(invoice(
                TestServer.filledList(() -> main.findViewById(R.id.fragment_container), R.id.request_info_list), 603).getStatusStr()));
    }
}
