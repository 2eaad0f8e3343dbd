package ru.velrefen.screens.finance_summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.Predicate;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.adapters.adapter_items.AddressHcuDebt;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.screens.payment_widget.single_utilities.PaymentSingleUtilitiesWidgetActivity;
import ru.velrefen.stubserver.Probe;
import ru.velrefen.widgets.BottomNavigationView;
import ru.velrefen.widgets.NavigationSections;

/** Bills → Summary: the addresses with their debts, and paying them. */
@RunWith(RobolectricTestRunner.class)
public class FinanceSummaryTest {

    /** Logs the tenant in, opens the main screen and its Bills section; answers the summary's list. */
    static RecyclerView openSummary(MainActivity[] mainOut, String phone) {
        TestServer.logIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        TestServer.<View>await(() -> navigation.findViewWithTag(NavigationSections.BILLS)).performClick();
        ShadowLooper.idleMainLooper();
        mainOut[0] = main;
        return TestServer.await(() -> {
            RecyclerView list = main.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        });
    }

    /** The shown row of the first adapter item that matches. */
    static View row(RecyclerView list, Predicate<Object> item) {
        List<Object> items = ((MainAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (item.test(items.get(i))) {
                list.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                int position = i;
                return TestServer.await(() -> {
                    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                    list.layout(0, 0, 480, 800);
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                    return holder == null ? null : holder.itemView;
                });
            }
        }
        throw new AssertionError("no such row");
    }

    static Predicate<Object> utilitiesOf(long itemId) {
        return o -> o instanceof AddressHcuDebt && ((AddressHcuDebt) o).getConfigurationItem().getId() == itemId;
    }

    @Test
    public void summaryShowsEachAddressDebtAndPayingItIsDeclined() {
        MainActivity[] main = new MainActivity[1];
        RecyclerView list = openSummary(main, "79003334455");
        View utilities = row(list, utilitiesOf(103));
        TextView debt = utilities.findViewById(R.id.debt_value);
        assertTrue(debt.getText().toString(), debt.getText().toString().startsWith("-4120.00"));

        utilities.findViewById(R.id.month_receipt).performClick();
        TextView sum = TestServer.await(() -> {
            TextView value = main[0].findViewById(R.id.payment_value) == null ? null
                    : ((com.google.android.material.textfield.TextInputLayout) main[0].findViewById(R.id.payment_value)).getEditText();
            return value != null && value.getText().length() > 0 ? value : null;
        });
        assertEquals("4120", sum.getText().toString().replaceAll("[^0-9]", ""));
        main[0].findViewById(R.id.confirm_payment_button).performClick();

        Intent widget = TestServer.awaitStarted(main[0]);
        assertEquals(PaymentSingleUtilitiesWidgetActivity.class.getName(), widget.getComponent().getClassName());
        PaymentBaseWidgetActivity page = Robolectric.buildActivity(PaymentSingleUtilitiesWidgetActivity.class, widget).setup().get();
        assertEquals(PaymentBaseWidgetActivity.RESULT_PAYMENT_FAILED, TestServer.submitPaymentPage(page));

        JsonObject payment = Probe.lastPayment();
        assertEquals("DECLINED", payment.get("status").getAsString());
        assertEquals(4120.0, payment.get("paymentSum").getAsDouble(), 0.001);
        assertEquals("UTILITIES", payment.get("serviceType").getAsString());
        assertEquals(-4120.0, Probe.personalAccount(1003).get("utilitiesBalance").getAsDouble(), 0.001);
    }
}
