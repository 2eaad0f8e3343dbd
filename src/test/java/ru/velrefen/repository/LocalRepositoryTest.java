/*
 * Checks two resets on the LocalRepository singleton. resetMfmsData must wipe the push library's
 * preferences file, named after PreferencesStore's class, and clear must drop a registration made
 * with setRegistered.
 */
package ru.velrefen.repository;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenneno.android.push_lite.repo.push.local.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.velrefen.App;

@RunWith(RobolectricTestRunner.class)
public class LocalRepositoryTest {

    @Test
    public void resetMfmsDataClearsThePushLibraryStore() {
        SharedPreferences pushStore = App.getContext()
                .getSharedPreferences(PreferencesStore.class.getName(), Context.MODE_PRIVATE);
        // commit writes synchronously, so the stale value is stored before the reset runs.
        pushStore.edit().putString("deviceAddress", "stale").commit();

        LocalRepository.getInstance().resetMfmsData();

        assertFalse(pushStore.contains("deviceAddress"));
    }

    @Test
    public void clearForgetsTheRegisteredUser() {
        LocalRepository repository = LocalRepository.getInstance();
        repository.setRegistered("79990000001", "token");
        // Confirms the registration took, so false after clear shows clear removed it.
        assertTrue(repository.isRegistered());

        repository.clear();

        assertFalse(repository.isRegistered());
    }
}
