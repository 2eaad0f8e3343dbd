/*
 * Supplies a data-binding adapter so layouts can set a starsColor attribute on a RatingBar,
 * tinting all of its stars with one color.
 */
package ru.velrefen.helpers;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.widget.RatingBar;

import androidx.databinding.BindingAdapter;

public class BindingAdaptersHolder {
    @BindingAdapter("starsColor")
    public static void setStarsColor(RatingBar ratingBar, int color) {
        // Expects the progress drawable to be a LayerDrawable with at least three layers, and
        // gives each of the three the same SRC_ATOP tint.
        LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        layerDrawable.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        layerDrawable.getDrawable(1).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        layerDrawable.getDrawable(0).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
