/*
 * Exercises the main screen of a logged-in user under Robolectric against the stub server,
 * comparing what the screen shows with what the server answers when asked directly. setUp logs the
 * fixed phone in before each test; get then reads the same endpoints with the stored token, so
 * each test learns the expected counts and texts first. Because the screen fills asynchronously,
 * checks wait through TestServer.await, and list contents are found by scrolling rows into view
 * with listShows and walking view trees with shows.
 */
package ru.velrefen.screens.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.dialogs.UnratedRequestsDialog;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.dashboard.view_holders.RateAppViewHolder;
import ru.velrefen.screens.demonstration.DemonstrationActivity;
import ru.velrefen.screens.rate_app.RateAppActivity;
import ru.velrefen.stubserver.StubServer;
import ru.velrefen.widgets.BottomNavigationView;
import ru.velrefen.widgets.NavigationSections;

/** The main screen of a registered user against the stand-in server: badges, the dashboard, rating the app, and a 401. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * The phone in its eleven-digit form, the one the server stores reviews under.
     */
    private static final String PHONE = "79001112233";
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        // After logging in, MainActivity opens directly without the registration screens.
        TestServer.logIn(PHONE);
    }

    /**
     * Reads a server path with the same token header the app sends, so the answers are those the
     * logged-in user gets.
     */
    private static String get(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.get().getUrl() + path).openConnection();
            connection.setRequestProperty("X-Auth-Tenant-Token", LocalRepository.getInstance().getAuthToken());
            // The "\\A" delimiter makes next() return the whole body in one token; an empty body
            // would make next() throw.
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return in.next();
            }
        } catch (IOException e) {
            // Wraps the checked exception so the helper can be called from tests and lambdas
            // without a throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first search of the view tree for any TextView, including its subclasses, whose text
     * contains the string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Scrolls the list through its rows until one shows the text. */
    private static boolean listShows(RecyclerView list, String text) {
        // Visits every adapter position, not only the rows bound at the moment.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and idling the looper binds the row at i as a child; only bound rows can
            // be found by shows.
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            if (shows(list, text)) return true;
        }
        return false;
    }

    /**
     * Returns "" for a hidden badge, so a missing badge compares equal to an expected "".
     */
    private static String badge(BottomNavigationView navigation, NavigationSections section) {
        // Each navigation item carries its section as tag.
        TextView badge = navigation.findViewWithTag(section).findViewById(R.id.badge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void badgesShowTheServersCounts() throws Exception {
        JSONObject debts = new JSONObject(get("api/api/client/information/v2/debt"));
        int bills = debts.getInt("bills");
        int meters = debts.getInt("meters");
        JSONArray notifications = new JSONArray(get("api/api/client/information/notifies/count"));
        int requests = 0;
        // The requests badge is expected to show the sum of all entries' counts: entries with
        // counts 2 and 3 give "5".
        for (int i = 0; i < notifications.length(); i++) requests += notifications.getJSONObject(i).getInt("count");
        // With zero counts the badges would be hidden and the checks below would prove nothing.
        assertTrue(bills > 0 && requests > 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);

        // Waits until the navigation is built and both badges have turned visible.
        TestServer.await(() -> navigation.findViewWithTag(NavigationSections.BILLS) != null
                && !badge(navigation, NavigationSections.BILLS).isEmpty() && !badge(navigation, NavigationSections.REQUESTS).isEmpty());
        assertEquals(String.valueOf(bills), badge(navigation, NavigationSections.BILLS));
        assertEquals(String.valueOf(requests), badge(navigation, NavigationSections.REQUESTS));
        // Meters sit in the additional menu (six sections, five places): its "more" button carries their count.
        TextView more = navigation.findViewById(R.id.additional_menu_badge);
        // With no meters the badge is expected hidden, which reads as "".
        assertEquals(meters > 0 ? String.valueOf(meters) : "", more.getVisibility() == View.VISIBLE ? more.getText().toString() : "");
    }

    @Test
    public void dashboardShowsNewsAndPopularServicesAndSharesTheAppLink() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The title of the first news item of the page the dashboard asks for: three items, newest
        // id first.
        String news = new JSONObject(get("api/api/news?archival=false&sort=id,desc&page=0&size=3"))
                .getJSONArray("results").getJSONObject(0).getString("title");
        String service = new JSONArray(get("api/api/services/client-services/popular")).getJSONObject(0).getString("name");

        // Both texts must appear somewhere in the list, in any row.
        TestServer.await(() -> listShows(list, news) && listShows(list, service));

        shadowOf(main).clickMenuItem(R.id.dashboard_share);
        Intent chooser = TestServer.awaitStarted(main);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is exactly the link that the configuration endpoint returns.
        assertEquals(new JSONObject(get("api/api/configurations/mobile-app-link")).getString("url"),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backFromAnInnerScreenReturnsToTheDashboardAsItWas() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // More than one row means the dashboard has loaded.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // The fragment instance shown before navigating away.
        Fragment dashboard = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        main.showScreen(PlaceholderFragment.NavigationFragmentScreen.FRAGMENT_PROFILE);
        // Each idle lets the fragment transaction commit before the next step.
        ShadowLooper.idleMainLooper();
        main.onBackPressed();
        ShadowLooper.idleMainLooper();

        // The same instance, not a new one, is back in the container.
        assertEquals(dashboard, main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertTrue(dashboard.isVisible());
    }

    @Test
    public void ratingTheAppFromTheDashboardSendsTheReview() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Each poll scrolls to the last row and looks among the bound children for a
        // RateAppViewHolder; returning null keeps polling.
        View rate = TestServer.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)) instanceof RateAppViewHolder) return list.getChildAt(i);
            }
            return null;
        });
        rate.performClick();
        Intent next = TestServer.awaitStarted(main);
        assertEquals(RateAppActivity.class.getName(), next.getComponent().getClassName());

        RateAppActivity rateApp = Robolectric.buildActivity(RateAppActivity.class, next).setup().get();
        ((EditText) rateApp.findViewById(R.id.comment)).setText("Удобно платить за квартиру");
        rateApp.findViewById(R.id.send_button).performClick();

        // The rating screen finishes once the review has been sent.
        TestServer.await(rateApp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rateApp).getResultCode());
        // The server stored the review text under the phone.
        assertTrue(server.reviewsOf(PHONE).contains("Удобно платить за квартиру"));
    }

    @Test
    public void aCallAnsweredWith401LogsOutToTheDemonstration() {
        // The server no longer knows the session this device holds.
        LocalRepository.getInstance().setRegistered(PHONE, "ended-session");

        // Building the screen is enough: its first server calls get the 401.
        Robolectric.buildActivity(MainActivity.class).setup();

        // Takes the first activity started anywhere in the app.
        Intent next = TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(DemonstrationActivity.class.getName(), next.getComponent().getClassName());
        // The logout also clears the registered state.
        assertFalse(LocalRepository.getInstance().isRegistered());
    }

    @Test
    public void aFreshDashboardAsksToRateTheFinishedUnratedRequests() throws Exception {
        // The unrated requests the dashboard is expected to show, newest first, ten per page.
        JSONArray unrated = new JSONObject(get("api/api/tickets?notRated=true&sort=ctime,desc&page=0&size=10")).getJSONArray("results");
        assertTrue(unrated.length() > 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment dashboard = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // The dialog is a child fragment of the dashboard, not of the activity.
        UnratedRequestsDialog dialog = TestServer.await(() ->
                (UnratedRequestsDialog) dashboard.getChildFragmentManager().findFragmentByTag(UnratedRequestsDialog.TAG));
        List<Request> shown = dialog.getArguments().getParcelableArrayList(UnratedRequestsDialog.ARG_REQUESTS_LIST);
        assertEquals(unrated.length(), shown.size());
        // The dialog shows as many requests as the server returned, starting with the same first
        // id.
        assertEquals(unrated.getJSONObject(0).getLong("id"), shown.get(0).getId());
    }
}
