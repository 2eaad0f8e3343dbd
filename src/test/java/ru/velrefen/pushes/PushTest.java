/*
 * Plays the device's side of push delivery. PushMessagingService is built directly and given a new
 * token or a new-message call. runDevice then runs what the app queued, started IntentServices and
 * the JobIntentService work captured by the JobWork shadow, until neither has anything left or 100
 * rounds have passed. Tests register on the main screen, send typed pushes from the stub server
 * and read posted notifications from the shadow NotificationManager. Each notification's content
 * intent is then opened in a fresh MainActivity to see which screen it leads to. JobWork.WORK is
 * static, so setUp clears it before each test.
 */
package ru.velrefen.pushes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenneno.android.push_lite.PushController;
import com.fenneno.android.push_lite.PushMessagingService;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.activities.InvoiceInfoActivity;
import ru.velrefen.TestServer;
import ru.velrefen.screens.adverts.details.AdvertDetailsActivity;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.documents.DocumentsListActivity;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.stubserver.StubServer;

/**
 * Push: the device registers with the push server and the app server learns its address; a push
 * sent by the server reaches the app through the library's sync and posts a notification whose tap
 * opens its screen. The device's part is played here: Firebase hands the token to the library's
 * messaging service and says "new messages" to it; started services run as Android would run them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.JobWork.class)
public class PushTest {

    /**
     * The same phone logs in and is the push target given to the server.
     */
    private static final String PHONE = "79001112233";

    private StubServer server;
    private Application app;

    /** JobIntentService work as the job scheduler would hand it to NotificationService. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so every shadow instance appends to one list in enqueue order; runDevice takes
         * items from the front.
         */
        static final List<Intent> WORK = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            // The intent is recorded before delegating, so the parent shadow still does its own
            // job bookkeeping.
            WORK.add(work.getIntent());
            return super.enqueue(job, work);
        }
    }

    @Before
    public void setUp() {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        JobWork.WORK.clear();
        // Logging in before each test makes registration and pushes belong to PHONE.
        TestServer.logIn(PHONE);
    }

    /** Runs the services the app started and the notification work, until nothing is left. */
    @SuppressWarnings("unchecked")
    private void runDevice() {
        // The round cap ends the loop if services keep starting each other.
        for (int round = 0; round < 100; round++) {
            // Idling first lets callbacks from the previous round start their services or enqueue
            // their work.
            ShadowLooper.idleMainLooper();
            // A started service is run before any job work in the same round.
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                try {
                    // The component's class is loaded by name and run synchronously as an
                    // IntentService, as Android would on its worker thread.
                    Class<? extends IntentService> type = (Class<? extends IntentService>)
                            Class.forName(started.getComponent().getClassName());
                    Robolectric.buildIntentService(type, started).create().handleIntent();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else if (!JobWork.WORK.isEmpty()) {
                // A fresh NotificationService handles each work item, called directly instead of
                // through the scheduler.
                NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
                service.onHandleWork(JobWork.WORK.remove(0));
            } else {
                return;
            }
        }
    }

    private void registerWithToken(String token) {
        // This is the call Firebase makes when it issues a token; runDevice then runs the
        // registration it triggers.
        Robolectric.buildService(PushMessagingService.class).create().get().onNewToken(token);
        runDevice();
    }

    private List<Notification> pushArrives() {
        // No message object is passed, only the signal; notifications come from what the library's
        // sync then fetches.
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(null);
        runDevice();
        // Returns every notification posted so far, so earlier ones are counted unless cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The user is on the main screen when Firebase hands the token over; returns once the app server can push. */
    private void registerOnMainScreen() {
        // The main screen exists before the token arrives, as the registration flow expects.
        Robolectric.buildActivity(MainActivity.class).setup();
        registerWithToken("fcm-token-1");
        // The app server pushes to the address the main screen sent it.
        TestServer.await(() -> !server.sendPush(PHONE, "probe", Collections.emptyMap()).isEmpty());
    }

    @Test
    public void deviceRegistersAndTheAppServerCanPushToIt() {
        registerOnMainScreen();
        // After registration, the library holds the device address it received.
        assertNotNull(PushController.getInstance(app).getDeviceAddress());
    }

    /** Opens the main screen as the notification's tap does; returns the screen or activity it shows. */
    private String tap(Notification notification) {
        // The shadow yields the intent the notification's tap would send.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // If the tap started another activity, its class name is the answer; otherwise the shown
        // PlaceholderFragment's name and tab, as in "BILLS tab 1", with -1 when the tab bar is not
        // visible.
        Intent started = shadowOf(main).getNextStartedActivity();
        if (started != null) return started.getComponent().getClassName();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TabLayout tabs = main.getTabLayout();
        return ((PlaceholderFragment) shown).getName()
                + " tab " + (tabs.getVisibility() == View.VISIBLE ? tabs.getSelectedTabPosition() : -1);
    }

    @Test
    public void aPushOfEachKindPostsANotificationWhoseTapOpensItsScreen() {
        registerOnMainScreen();
        // The first arrival drains the "probe" pushes sent while waiting for registration, and
        // cancelAll removes their notifications so only the kinds below are counted.
        pushArrives();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Each row gives the push type, its entity id or null, and what tapping its notification
        // must open.
        String[][] kinds = {
                {"TICKET", "401", "FRAGMENT_REQUEST_INFO tab 0"},
                {"TICKET_MESSAGE", "401", "FRAGMENT_REQUEST_INFO tab 1"},
                {"NEWS", "1201", AdvertDetailsActivity.class.getName()},
                {"NEWS_COMMENT", "1202", AdvertDetailsActivity.class.getName()},
                {"BILL", "601", InvoiceInfoActivity.class.getName()},
                {"BILLS", null, "BILLS tab 1"},
                {"PERSONAL_ACCOUNT_UTILITIES", "1001", "BILLS tab 0"},
                {"PERSONAL_ACCOUNT_REPAIRS", "1001", "BILLS tab 0"},
                {"METERS_CONFIGURATION_ITEM", "101", "COUNTERS tab -1"},
                {"NEW_DOCUMENT", null, DocumentsListActivity.class.getName()},
        };
        for (String[] kind : kinds) {
            java.util.Map<String, String> data = new java.util.HashMap<>();
            data.put("type", kind[0]);
            if (kind[1] != null) data.put("entityId", kind[1]);
            // The type also serves as the push text, which is how notifications are matched back
            // to kinds below.
            server.sendPush(PHONE, kind[0], data);
        }

        List<Notification> posted = pushArrives();

        // Exactly one notification per kind must be posted.
        assertEquals(kinds.length, posted.size());
        for (String[] kind : kinds) {
            Notification notification = null;
            for (Notification n : posted) {
                // Matches on the notification's text; if several matched, the last one would be
                // tapped.
                if (kind[0].equals(n.extras.getString(Notification.EXTRA_TEXT))) notification = n;
            }
            assertNotNull(kind[0], notification);
            assertEquals(kind[0], kind[2], tap(notification));
        }
    }

    @Test
    public void aTypedPushWithoutAnEntityIdStillPostsANotificationThatOpensItsScreen() {
        registerOnMainScreen();
        pushArrives();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The push carries a type but no entityId.
        server.sendPush(PHONE, "TICKET", Collections.singletonMap("type", "TICKET"));

        List<Notification> posted = pushArrives();

        assertEquals(1, posted.size());
        // Without an id, a TICKET push still leads to request info on tab 0.
        assertEquals("FRAGMENT_REQUEST_INFO tab 0", tap(posted.get(0)));
    }
}
