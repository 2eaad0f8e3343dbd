/*
 * Tints drawables, image views and menu icons from color resources using SRC_IN, which keeps each
 * image's alpha shape and replaces its colors, and loads service icons through Glide with a
 * default icon.
 */
package ru.velrefen.helpers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import ru.velrefen.App;
import ru.velrefen.R;

public class ImagesHelper {
    public static Drawable createColoredDrawable(Context context, int drawableResource, int colorRes) {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        return fill(context, ContextCompat.getDrawable(context, drawableResource)
                .mutate(), colorRes);
    }

    public static Drawable fill(Context context, Drawable drawable, int colorRes) {
        drawable.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static void showAndTintServiceIcon(ImageView imageView, String icon) {
        showServiceIcon(imageView, icon);
        ImagesHelper.tintImageView(imageView, R.color.on_bkg_emphasis_category);
    }

    public static void showServiceIcon(ImageView imageView, String icon) {
        // The default service icon covers a null address, the loading period and a failed load;
        // using the application context ties the request to the app rather than to one screen.
        Glide.with(App.getContext())
                .load(icon)
                .fallback(R.drawable.ic_default_service)
                .placeholder(R.drawable.ic_default_service)
                .error(R.drawable.ic_default_service)
                .transform(new FitCenter(), new CenterInside())
                .into(imageView);

    }

    public static void tintImageView(ImageView imageView, @ColorRes int colorId) {
        imageView.clearColorFilter();

        imageView.setColorFilter(ContextCompat.getColor(App.getContext(), colorId),
                PorterDuff.Mode.SRC_IN);
    }

    public static void tintMenuItem(MenuItem item, @ColorRes int colorResource) {
        // A null item, or an item without an icon, is left untouched.
        if (item != null && item.getIcon() != null) {
            item.getIcon().setColorFilter(ContextCompat.getColor(App.getContext(), colorResource),
                    PorterDuff.Mode.SRC_IN);
        }
    }

}
