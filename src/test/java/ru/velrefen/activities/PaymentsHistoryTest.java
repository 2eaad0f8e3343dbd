/*
 * Drives the utilities payment history screen against the test server. openHistory walks from the
 * bills summary to the history activity, list waits for its recycler to fill, and each test clicks
 * rows, then polls server records through Probe. shownPayments and serverPayments count Payment
 * items on screen and on the server, and the paging test compares the two. The tests share no
 * fields, but aFailedPageDoesNotStopTheList swaps the global endpoint and rebuilds Retrofit. It
 * restores both in finally, so later tests talk to the real server again.
 */
package ru.velrefen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.adapters.adapter_items.AddressHcuDebt;
import ru.velrefen.adapters.adapter_items.AutoPaymentInfo;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.Payment;
import ru.velrefen.repository.retrofit.RetrofitManager;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.screens.payment_widget.single_utilities.PaymentSingleUtilitiesWidgetActivity;
import ru.velrefen.screens.finance_summary.FinanceSummaryTest;
import ru.velrefen.stubserver.Probe;

/** Bills → Summary → an address's utilities: its payments page by page, paying, autopayment. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsHistoryTest {

    /** Tenant 79002200022's utilities history (account 1006), opened from the summary as the user does. */
    private static UtilitiesPaymentsActivity openHistory() {
        // Delegates with the tenant whose history belongs to account 1006, which serverPayments
        // and the autopayment record assume.
        return openHistory("79002200022");
    }

    private static UtilitiesPaymentsActivity openHistory(String phone) {
        // Bills are opened without a second argument, then the summary list is awaited until it
        // has rows.
        MainActivity main = FinanceSummaryTest.openBills(phone, null);
        RecyclerView summary = TestServer.filledList(() -> main.findViewById(R.id.fragment_container), R.id.recycler_view);
        // Clicking the address debt row's top container is what starts the history; Robolectric
        // only records the started intent, so it is fetched and the activity is built from it by
        // hand.
        TestServer.row(summary, o -> o instanceof AddressHcuDebt).findViewById(R.id.top_container).performClick();
        Intent history = TestServer.awaitStarted(main);
        assertEquals(UtilitiesPaymentsActivity.class.getName(), history.getComponent().getClassName());
        // Building from the recorded intent passes the account extras the history screen needs.
        return Robolectric.buildActivity(UtilitiesPaymentsActivity.class, history).setup().get();
    }

    private static RecyclerView list(UtilitiesPaymentsActivity history) {
        // The recycler is searched under the whole content view, so it is found wherever the
        // screen's layout places it.
        return TestServer.filledList(() -> history.findViewById(android.R.id.content), R.id.recycler_view);
    }

    private static long shownPayments(RecyclerView list) {
        // Only Payment items count, so headers and the AutoPaymentInfo and AddressPaymentInfo
        // cards in the same list are left out.
        return TestServer.items(list).stream().filter(o -> o instanceof Payment).count();
    }

    private static long serverPayments() {
        // The server count covers only these three payment types for account 1006; if the screen
        // listed other types, the equality awaited in historyLoadsPageAfterPage would never hold.
        return Probe.payments(1006, "UTILITIES", "UTILITIES_WITH_INSURANCE", "TICKET");
    }

    @Test
    public void historyLoadsPageAfterPage() {
        RecyclerView list = list(openHistory());
        // The first page shows exactly 10 payments.
        assertEquals(10, shownPayments(list));
        List<Object> items = TestServer.items(list);
        // Binding the row of the current last item, as scrolling to it would, is meant to ask for
        // the next page; the returned view is not used.
        TestServer.row(list, o -> o == items.get(items.size() - 1));
        // Waiting for the full server count, not just more than 10, checks that page after page
        // keeps loading until none is left.
        TestServer.await(() -> shownPayments(list) == serverPayments());
    }

    @Test
    public void pastPaymentIsRepeatedThroughThePaymentService() {
        UtilitiesPaymentsActivity history = openHistory();
        RecyclerView list = list(history);
        Payment first = (Payment) TestServer.items(list).stream()
                .filter(o -> o instanceof Payment).findFirst().get();
        // Repeats the first Payment in list order.
        TestServer.row(list, o -> o == first).findViewById(R.id.repeat_button).performClick();
        // Returns null until the payment form exists and its sum field is prefilled, so await
        // keeps polling.
        EditText sum = TestServer.await(() -> {
            TextInputLayout layout = history.findViewById(R.id.payment_value);
            return layout != null && layout.getEditText().getText().length() > 0 ? layout.getEditText() : null;
        });
        // The field may show a comma as decimal separator, so "1500,5" becomes "1500.5" before
        // parsing and is compared within 0.001.
        assertEquals(first.getPaymentSum(), Double.parseDouble(sum.getText().toString().replace(',', '.')), 0.001);
        history.findViewById(R.id.confirm_payment_button).performClick();
        Intent widget = TestServer.awaitStarted(history);
        PaymentBaseWidgetActivity page = Robolectric.buildActivity(PaymentSingleUtilitiesWidgetActivity.class, widget).setup().get();
        // The stub payment service declines cards unless PaymentService.acceptCards(true) is set,
        // so the widget reports failure.
        assertEquals(PaymentBaseWidgetActivity.RESULT_PAYMENT_FAILED, TestServer.submitPaymentPage(page));
        // The server's newest payment record must carry the repeated sum, account 1006 and the
        // declined status.
        JsonObject payment = Probe.lastPayment();
        assertEquals(first.getPaymentSum(), payment.get("paymentSum").getAsDouble(), 0.001);
        assertEquals(1006, payment.get("_personalAccountId").getAsLong());
        assertEquals("DECLINED", payment.get("status").getAsString());
    }

    @Test
    public void autopaymentIsSwitchedOnAndOff() {
        UtilitiesPaymentsActivity history = openHistory();
        RecyclerView list = list(history);
        // The first click on the autopayment card's button switches it on.
        TestServer.row(list, o -> o instanceof AutoPaymentInfo).findViewById(R.id.button).performClick();
        // Record 1602 is polled until the server marks it WAITING_FOR_RECALCULATION.
        TestServer.await(() -> "WAITING_FOR_RECALCULATION".equals(Probe.record("autoPayments", 1602).get("status").getAsString()));
        // The card is looked up again on each poll, because the list rebinds it; a next payment
        // date view appears once it shows the switched-on state.
        TestServer.await(() -> TestServer.row(list, o -> o instanceof AutoPaymentInfo).findViewById(R.id.next_payment_date) != null);

        // The same button, clicked again, asks for confirmation before switching off.
        TestServer.row(list, o -> o instanceof AutoPaymentInfo).findViewById(R.id.button).performClick();
        // Idling lets the confirmation fragment be committed before it is searched for.
        ShadowLooper.idleMainLooper();
        // The confirmation is found as any fragment whose view has a yes_button, whichever manager
        // tag it carries, and that button is clicked.
        TestServer.<View>await(() -> history.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(R.id.yes_button) != null)
                .map(f -> (View) f.getView().findViewById(R.id.yes_button)).findFirst().orElse(null)).performClick();
        // Confirming must move the server record to STOPPED.
        TestServer.await(() -> "STOPPED".equals(Probe.record("autoPayments", 1602).get("status").getAsString()));
    }

    @Test
    public void aFailedPageDoesNotStopTheList() {
        UtilitiesPaymentsActivity history = openHistory();
        RecyclerView list = list(history);
        // The working endpoint is saved so finally can put it back.
        String endpoint = LocalRepository.getInstance().getEndpoint();
        try {
            // Pointing the repository at a closed local port and rebuilding Retrofit makes the
            // next page request fail.
            LocalRepository.getInstance().setEndpoint("http://127.0.0.1:1/");
            RetrofitManager.initRetrofit();
            history.controller.refreshData();
            // Waits until loading has ended or the list has been emptied, whichever the failure
            // leads to.
            TestServer.await(() -> !history.controller.isPageLoading() || shownPayments(list) == 0);
            ShadowLooper.idleMainLooper();
            // The sleep between two idles gives the network thread time to fail, and the second
            // idle delivers that failure's callback on the main thread.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
        } catch (InterruptedException e) {
            // Thread.sleep's checked interruption is rethrown unchecked, so the test method needs
            // no throws clause.
            throw new IllegalStateException(e);
        } finally {
            // The endpoint is restored before initRetrofit, so the rebuilt client uses the real
            // address again, even if the try block failed.
            LocalRepository.getInstance().setEndpoint(endpoint);
            RetrofitManager.initRetrofit();
        }
        // the user pulls to refresh
        history.controller.refreshData();
        // After the failure, a refresh must still bring back the first page of 10 payments.
        TestServer.await(() -> shownPayments(list) == 10);
    }

    /** Account 1005 has no utilities autopayment and offers insurance. */
    @Test
    public void historyPaysAgainAfterAnInsuredAttemptWasCancelled() {
        // Uses the tenant whose history belongs to account 1005.
        UtilitiesPaymentsActivity history = openHistory("79002100021");
        RecyclerView list = list(history);
        // The address payment card's pay button opens the payment form on this screen.
        TestServer.row(list, o -> o instanceof ru.velrefen.adapters.adapter_items.AddressPaymentInfo)
                .findViewById(R.id.pay_button).performClick();
        // Waits until the insurance block is actually shown and keeps that view, to compare
        // against later.
        View insurance = TestServer.await(() -> {
            View v = history.findViewById(R.id.insurance_container);
            return v != null && v.isShown() ? v : null;
        });
        ((TextInputLayout) history.findViewById(R.id.payment_value)).getEditText().setText("100");
        ((android.widget.CheckBox) history.findViewById(R.id.insurance_checkbox)).setChecked(true);
        // Idling lets the checkbox change take effect before confirming.
        ShadowLooper.idleMainLooper();
        history.findViewById(R.id.confirm_payment_button).performClick();
        Intent widget = TestServer.awaitStarted(history);
        // The widget's cancel result is handed back to the history screen, since Robolectric never
        // returns results on its own.
        shadowOf(history).receiveResult(widget, PaymentBaseWidgetActivity.RESULT_PAYMENT_CANCELED, null);
        ShadowLooper.idleMainLooper();

        TestServer.row(list, o -> o instanceof ru.velrefen.adapters.adapter_items.AddressPaymentInfo)
                .findViewById(R.id.pay_button).performClick();
        // A shown insurance block that is a different view instance proves the form was built anew
        // for the second attempt.
        TestServer.await(() -> {
            View v = history.findViewById(R.id.insurance_container);
            return v != null && v != insurance && v.isShown();
        });
    }
}
