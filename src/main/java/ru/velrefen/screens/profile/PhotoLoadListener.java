/*
 * Glide listener for the profile photo request. When the image is ready, it clears any color
 * filter on the fragment's photo view so the loaded picture shows unfiltered. Both callbacks
 * return false, so Glide still applies its usual handling of the result or the error to the
 * target.
 */
package ru.velrefen.screens.profile;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class PhotoLoadListener implements RequestListener<Drawable> {
    final ProfileFragment fragment;

    PhotoLoadListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // False leaves error handling to Glide.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        fragment.getPhotoView().clearColorFilter();
        return false;
    }
}
