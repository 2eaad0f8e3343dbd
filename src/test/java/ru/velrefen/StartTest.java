/*
 * Runs the real start-up routing under Robolectric. Each test builds StartActivity and runs the
 * main looper 1300 ms on its clock so the splash's delayed step fires. It then checks which
 * activity the recorded Intent names. Later screens are built from that Intent, so they get its
 * extras as on a device. Only the third test logs a tenant in on the TestServer server first.
 */
package ru.velrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ru.velrefen.activities.StartActivity;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.Properties;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.widgets.BottomNavigationView;
import ru.velrefen.widgets.NavigationSections;
import ru.velrefen.screens.demonstration.DemonstrationActivity;
import ru.velrefen.screens.login.login.LoginActivity;

/** The app starts as Android starts it: App, then the launcher StartActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserLandsOnDemonstrationWhichOffersLogin() {
        // setup drives the activity through create, start and resume before the looper is
        // advanced.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        // The Intent carries only the component, so class names are compared.
        assertEquals(DemonstrationActivity.class.getName(), next.getComponent().getClassName());

        DemonstrationActivity demonstration = Robolectric.buildActivity(DemonstrationActivity.class, next).setup().get();
        // performClick runs the listener at once, so the start is already recorded on the next
        // line.
        demonstration.findViewById(R.id.login_button).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(demonstration).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashPausedAndResumedWithinTheDelayRoutesOnce() {
        // Pausing and resuming before the delay passes exercises the splash being interrupted.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().pause().resume().get();
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        assertEquals(DemonstrationActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes what it returns, so null here proves no second start was
        // recorded.
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void registeredUserLandsOnMainWhereEachShownSectionOpens() {
        TestServer.logIn("79001112233");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        // await keeps idling the looper until getProperties returns non-null.
        Properties properties = TestServer.await(() -> LocalRepository.getInstance().getProperties());
        // Waiting for the dashboard button makes sure the navigation is built before sections are
        // looked up by tag.
        TestServer.await(() -> navigation.findViewWithTag(NavigationSections.DASHBOARD));
        for (NavigationSections section : NavigationSections.values()) {
            View button = navigation.findViewWithTag(section);
            // COUNTERS is expected hidden when meters are off and HOUSE_INFO when house info is
            // off; every other section must have a button. For example, with isMetersActive false,
            // findViewWithTag(COUNTERS) must give null.
            boolean hidden = section == NavigationSections.COUNTERS && !properties.isMetersActive()
                    || section == NavigationSections.HOUSE_INFO && !properties.isHouseInfoEnable();
            // The section name as the message shows which section failed.
            assertEquals(section.name(), hidden, button == null);
            if (hidden) continue;
            button.performClick();
            // Idling lets the fragment transaction run before the container is read.
            ShadowLooper.idleMainLooper();
            PlaceholderFragment shown = (PlaceholderFragment) main.getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
            // The fragment now in fragment_container must carry the clicked section's name and
            // have created its view.
            assertEquals(section.name(), shown.getName());
            assertNotNull(shown.getView());
        }
    }
}
