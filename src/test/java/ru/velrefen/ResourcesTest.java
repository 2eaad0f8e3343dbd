/*
 * Checks under Robolectric that the app's packed resources are the ones loaded, by reading a
 * string and inflating a real layout.
 */
package ru.velrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resources apk that aapt packs is the one Robolectric loads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void appResourcesAndLayoutsLoad() {
        Application context = RuntimeEnvironment.getApplication();
        // An exact match on the app name, so strings from another resource set fail.
        assertEquals("Велрефен", context.getString(R.string.app_name));
        // The null parent inflates it unattached, which is enough for findViewById.
        View start = LayoutInflater.from(context).inflate(R.layout.activity_start, null);
        assertNotNull(start.findViewById(R.id.powered_layout));
    }
}
