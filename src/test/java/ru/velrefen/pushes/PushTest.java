package ru.velrefen.pushes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import androidx.fragment.app.Fragment;

import com.fenneno.android.push_lite.PushController;
import com.fenneno.android.push_lite.PushMessagingService;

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

    private static final String PHONE = "79001112233";

    private StubServer server;
    private Application app;

    /** JobIntentService work as the job scheduler would hand it to NotificationService. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> WORK = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            WORK.add(work.getIntent());
            return super.enqueue(job, work);
        }
    }

    @Before
    public void setUp() {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        JobWork.WORK.clear();
        TestServer.logIn(PHONE);
    }

    /** Runs the services the app started and the notification work, until nothing is left. */
    @SuppressWarnings("unchecked")
    private void runDevice() {
        for (int round = 0; round < 20; round++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                try {
                    Class<? extends IntentService> type = (Class<? extends IntentService>)
                            Class.forName(started.getComponent().getClassName());
                    Robolectric.buildIntentService(type, started).create().handleIntent();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else if (!JobWork.WORK.isEmpty()) {
                NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
                service.onHandleWork(JobWork.WORK.remove(0));
            } else {
                return;
            }
        }
    }

    private void registerWithToken(String token) {
        Robolectric.buildService(PushMessagingService.class).create().get().onNewToken(token);
        runDevice();
    }

    private List<Notification> pushArrives() {
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(null);
        runDevice();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void deviceRegistersAndTheAppServerCanPushToIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        registerWithToken("fcm-token-1");

        assertNotNull(PushController.getInstance(app).getDeviceAddress());
        // The app server pushes to the address the main screen sent it.
        TestServer.await(() -> !server.sendPush(PHONE, "probe", Collections.emptyMap()).isEmpty());
        assertFalse(main.isFinishing());
    }
}
