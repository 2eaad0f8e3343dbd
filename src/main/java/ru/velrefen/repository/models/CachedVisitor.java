/*
 * Visitor subclass whose only addition is a parcel constructor that defers to Visitor's.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;

public class CachedVisitor extends Visitor {

    protected CachedVisitor(Parcel in) {
        super(in);
    }

}
