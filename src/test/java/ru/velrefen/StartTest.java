package ru.velrefen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ru.velrefen.activities.StartActivity;
import ru.velrefen.screens.demonstration.DemonstrationActivity;
import ru.velrefen.screens.login.login.LoginActivity;

/** The app starts as Android starts it: App, then the launcher StartActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserLandsOnDemonstrationWhichOffersLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(DemonstrationActivity.class.getName(), next.getComponent().getClassName());

        DemonstrationActivity demonstration = Robolectric.buildActivity(DemonstrationActivity.class, next).setup().get();
        demonstration.findViewById(R.id.login_button).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(demonstration).getNextStartedActivity().getComponent().getClassName());
    }
}
