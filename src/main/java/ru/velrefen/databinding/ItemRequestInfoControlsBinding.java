/*
 * Holds the views of the request info controls row so callers can reach them as typed fields. The
 * static inflate methods create the layout, and bind wraps a view that already exists. In both
 * cases ItemRequestInfoControlsBindingImpl reads the views from its slot table and passes them
 * through the protected constructor. The five view fields are the only state here, and nothing
 * reassigns them.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.velrefen.R;

/**
 * Binding for R.layout.item_request_info_controls. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class ItemRequestInfoControlsBinding extends ViewDataBinding {
    /**
     * The Impl takes this view from slot 2 and ratingContainer from slot 1. Field order and slot
     * order differ, so only the cast indexes in the Impl link each view to its field.
     */
    @NonNull
    public final RatingBar rating;

    @NonNull
    public final LinearLayout ratingContainer;

    @NonNull
    public final ImageView sendBackForRevisionButton;

    @NonNull
    public final LinearLayout sendBackForRevisionContainer;

    @NonNull
    public final TextView setRating;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * ItemRequestInfoControlsBindingImpl.
     */
    protected ItemRequestInfoControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RatingBar rating,
            LinearLayout ratingContainer,
            ImageView sendBackForRevisionButton,
            LinearLayout sendBackForRevisionContainer,
            TextView setRating) {
        // The Impl always passes 0, so the base class registers no observable fields for this
        // layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.rating = rating;
        this.ratingContainer = ratingContainer;
        this.sendBackForRevisionButton = sendBackForRevisionButton;
        this.sendBackForRevisionContainer = sendBackForRevisionContainer;
        this.setRating = setRating;
    }

    @NonNull
    public static ItemRequestInfoControlsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is null unless the app sets one with
        // DataBindingUtil.setDefaultComponent, so this usually inflates with no component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemRequestInfoControlsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // inflateInternal inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding built for this layout id.
        return ViewDataBinding.<ItemRequestInfoControlsBinding>inflateInternal(inflater, R.layout.item_request_info_controls, root, attachToRoot, component);
    }

    @NonNull
    public static ItemRequestInfoControlsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout params of the XML root are not applied, and the caller must
        // add the returned root view to a parent itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemRequestInfoControlsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemRequestInfoControlsBinding>inflateInternal(inflater, R.layout.item_request_info_controls, null, false, component);
    }

    public static ItemRequestInfoControlsBinding bind(@NonNull View view) {
        // Wraps an existing view instead of inflating a new one, with the same default component
        // as inflate.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemRequestInfoControlsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from item_request_info_controls.
        return (ItemRequestInfoControlsBinding) bind(component, view, R.layout.item_request_info_controls);
    }
}
