package com.fenneno.android.push_lite.repo.location;

import android.location.Location;

import androidx.annotation.Nullable;

/**
 * Supplied by the app to give the library the current coordinates of the device. They are sent
 * with message synchronisation when messages enrichment is enabled in the configuration.
 */
public interface LocationProvider {

    /**
     * @return the last known location, or null when none is available
     */
    @Nullable
    Location getLocation();
}
