/*
 * Exposes the header, pinPassword and repeatButton views of activity_confirm_code as typed fields.
 * Static inflate and bind overloads create an instance through ViewDataBinding. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to the deprecated ones, which
 * name the layout id. ActivityConfirmCodeBindingImpl supplies the views and keeps the root
 * LinearLayout in a private field of its own, so no field here holds the root.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.andrognito.kerningview.KerningTextView;

import ru.velrefen.R;
import ru.velrefen.widgets.PinView;

/**
 * Binding for R.layout.activity_confirm_code. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class ActivityConfirmCodeBinding extends ViewDataBinding {
    /**
     * Slot 1 of the subclass's bindings array. Slots 2 and 3 fill pinPassword and repeatButton, in
     * the same order as the parameters.
     */
    @NonNull
    public final TextView header;

    @NonNull
    public final PinView pinPassword;

    @NonNull
    public final KerningTextView repeatButton;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * ActivityConfirmCodeBindingImpl.
     */
    protected ActivityConfirmCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView header,
            PinView pinPassword,
            KerningTextView repeatButton) {
        // The subclass passes 0 as the count, because this layout has no observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.pinPassword = pinPassword;
        this.repeatButton = repeatButton;
    }

    @NonNull
    public static ActivityConfirmCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only lends layout parameters to the inflated top view
        // and does not gain it as a child.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityConfirmCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityConfirmCodeBinding>inflateInternal(inflater, R.layout.activity_confirm_code, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityConfirmCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null root and false, so the caller must place the returned root view in a
        // parent or window itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityConfirmCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityConfirmCodeBinding>inflateInternal(inflater, R.layout.activity_confirm_code, null, false, component);
    }

    public static ActivityConfirmCodeBinding bind(@NonNull View view) {
        // Wraps a view already inflated from activity_confirm_code, leaving the view tree as it
        // is.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityConfirmCodeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from activity_confirm_code.
        return (ActivityConfirmCodeBinding) bind(component, view, R.layout.activity_confirm_code);
    }
}
