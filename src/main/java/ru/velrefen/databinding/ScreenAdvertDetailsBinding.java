/*
 * Exposes the views of the advert details screen: category, date, image, text, title, comments
 * button, progress bar and scroll container. inflate builds the screen layout, and bind wraps a
 * view that is already inflated. ScreenAdvertDetailsBindingImpl finds the eight views by id and
 * hands them to the protected constructor, after which they never change.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.velrefen.R;

/**
 * Binding for R.layout.screen_advert_details. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class ScreenAdvertDetailsBinding extends ViewDataBinding {
    /**
     * This view is slot 3 in the Impl's table, and scroll, the last field, is slot 1. Each cast
     * index in the Impl has to keep matching its parameter position here.
     */
    @NonNull
    public final TextView advertCategory;

    @NonNull
    public final TextView advertDate;

    @NonNull
    public final ImageView advertImage;

    @NonNull
    public final TextView advertText;

    @NonNull
    public final TextView advertTitle;

    @NonNull
    public final Button commentsButton;

    /**
     * The progress bar is slot 8, the last one. It lies outside the scroll container in the slot
     * walk.
     */
    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final ScrollView scroll;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * ScreenAdvertDetailsBindingImpl.
     */
    protected ScreenAdvertDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView advertCategory,
            TextView advertDate,
            ImageView advertImage,
            TextView advertText,
            TextView advertTitle,
            Button commentsButton,
            ProgressBar progress,
            ScrollView scroll) {
        // The local field count is 0 from the Impl because nothing in this layout is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.advertCategory = advertCategory;
        this.advertDate = advertDate;
        this.advertImage = advertImage;
        this.advertText = advertText;
        this.advertTitle = advertTitle;
        this.commentsButton = commentsButton;
        this.progress = progress;
        this.scroll = scroll;
    }

    @NonNull
    public static ScreenAdvertDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which is null unless the app sets one through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ScreenAdvertDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The layout is attached to root only when attachToRoot is true. Otherwise root only
        // supplies layout params.
        return ViewDataBinding.<ScreenAdvertDetailsBinding>inflateInternal(inflater, R.layout.screen_advert_details, root, attachToRoot, component);
    }

    @NonNull
    public static ScreenAdvertDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ScreenAdvertDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the caller gets a detached root and must add it to a container itself.
        return ViewDataBinding.<ScreenAdvertDetailsBinding>inflateInternal(inflater, R.layout.screen_advert_details, null, false, component);
    }

    public static ScreenAdvertDetailsBinding bind(@NonNull View view) {
        // Wraps an existing view from screen_advert_details instead of inflating one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ScreenAdvertDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from screen_advert_details.
        return (ScreenAdvertDetailsBinding) bind(component, view, R.layout.screen_advert_details);
    }
}
