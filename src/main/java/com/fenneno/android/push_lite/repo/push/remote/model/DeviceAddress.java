package com.fenneno.android.push_lite.repo.push.remote.model;

import androidx.annotation.NonNull;

/**
 * Address the push server assigned to this device; messages are addressed to it. It travels in
 * request bodies as a plain JSON string under the key "deviceAddress".
 */
public class DeviceAddress {

    public final String deviceAddress;

    public DeviceAddress(@NonNull String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    /**
     * @return the JSON value of the address
     */
    public String toJson() {
        return deviceAddress;
    }

    @Override
    public String toString() {
        return deviceAddress;
    }
}
