/*
 * Lets a type expose a string resource id for its display name.
 */
package ru.velrefen.repository.models;

import androidx.annotation.StringRes;

public interface NamedType {

    @StringRes int getNameRes();
}
