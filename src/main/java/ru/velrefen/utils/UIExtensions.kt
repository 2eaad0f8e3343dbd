/*
 * Shorthands that switch a view between VISIBLE and GONE, never INVISIBLE.
 */
package ru.velrefen.utils

import android.view.View

fun View.isVisible(isVisible: Boolean) {
	visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.isGone(isGone: Boolean) {
	visibility = if (isGone) View.GONE else View.VISIBLE
}
