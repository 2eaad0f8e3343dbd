/*
 * Covers the requests section: the actual and archived pages, their row badges, and the archive
 * tab's marker. It also covers the new-request button, which leads through the common questions
 * service card to a sent request form. list finds a page's fragment among the section's child
 * fragments and waits until its requests_list has an adapter with rows.
 */
package ru.velrefen.screens.requests.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.requests.RequestsScreens;
import ru.velrefen.screens.requests.new_request.NewRequestToolbarActivity;
import ru.velrefen.screens.services.details.ServiceInfoActivity;
import ru.velrefen.widgets.NavigationSections;

/** The REQUESTS section: actual and archived requests. */
@RunWith(RobolectricTestRunner.class)
public class RequestsListTest {

    static RecyclerView list(RequestsFragment requests, Class<?> page) {
        return TestServer.await(() -> {
            for (Fragment f : requests.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(R.id.requests_list);
                    // A list with no adapter or with no items yields null, so the list that is
                    // returned always has rows to read.
                    return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
                }
            }
            return null;
        });
    }

    @Test
    public void requestsSectionShowsActualAndArchivedRequestsWithBadges() {
        MainActivity main = RequestsScreens.openMain("79004100041");
        RequestsFragment requests = (RequestsFragment) RequestsScreens.openSection(main, NavigationSections.REQUESTS);

        RecyclerView actual = list(requests, ActualRequestsListFragment.class);
        // Other tests may add requests of this tenant; the seeded ones must be in their tabs.
        assertTrue(RequestsScreens.texts(actual, R.id.request_id).contains("№441"));
        // Other tests may add rows, so the row is located by its number text rather than by its
        // position.
        View row = RequestsScreens.row(actual, R.id.request_id, "№441");
        // Request 441 must carry a status badge, which shows as the visible notification icon on
        // its row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.status_notification_icon).getVisibility());

        RecyclerView archived = list(requests, ArchivedRequestsListFragment.class);
        // Order and content are both exact: the archive must hold the three seeded finished
        // requests, in this order and nothing else.
        assertEquals(Arrays.asList("№442", "№443", "№444"), RequestsScreens.texts(archived, R.id.request_id));
        assertTrue(!RequestsScreens.texts(archived, R.id.request_id).contains("№441"));
        // The marker on tab 1's custom view is awaited rather than read once, because it may be
        // set after the lists have loaded.
        assertTrue(TestServer.await(() -> main.getTabLayout().getTabAt(1).getCustomView()
                .findViewById(R.id.marker).getVisibility() == View.VISIBLE));
    }

    @Test
    public void newRequestButtonOpensTheCommonQuestionsServiceThatLeadsToARequest() {
        MainActivity main = RequestsScreens.openMain("79004100041");
        RequestsFragment requests = (RequestsFragment) RequestsScreens.openSection(main, NavigationSections.REQUESTS);
        list(requests, ActualRequestsListFragment.class);
        requests.getView().findViewById(R.id.fab).performClick();
        // awaitStarted yields the intent the fab started, and the service card is built from it by
        // hand, since Robolectric records the start without running it.
        ServiceInfoActivity card = Robolectric.buildActivity(ServiceInfoActivity.class, TestServer.awaitStarted(main)).setup().get();

        // The card's order action starts the form for a result; its recorded intent carries what
        // sendRequestForm needs to open that form.
        Intent order = TestServer.await(() -> shadowOf(card).getNextStartedActivityForResult()).intent;
        RequestsScreens.sendRequestForm(NewRequestToolbarActivity.class, order, "Когда покрасят подъезд?");
    }
}
