/*
 * Transport subclass whose only addition is a parcel constructor that defers to Transport's.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;

public class CachedTransport extends Transport {
    protected CachedTransport(Parcel in) {
        super(in);
    }
}
