/*
 * Gives typed access to the two views of the activity_qr_registration layout, a Button and a
 * TextView. An instance comes either from an inflate overload, which inflates the layout, or from
 * bind, which wraps a root view already inflated from it; both go through ViewDataBinding with
 * R.layout.activity_qr_registration. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones.
 * ActivityQrRegistrationBindingImpl passes the views in by position, so each final field is fixed
 * after construction.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.velrefen.R;

/**
 * Binding for R.layout.activity_qr_registration. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class ActivityQrRegistrationBinding extends ViewDataBinding {
    /**
     * Slot 1 in ActivityQrRegistrationBindingImpl's id map, from R.id.qr_button.
     */
    @NonNull
    public final Button qrButton;

    /**
     * Slot 2, from R.id.qr_hand_input_link.
     */
    @NonNull
    public final TextView qrHandInputLink;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * ActivityQrRegistrationBindingImpl.
     */
    protected ActivityQrRegistrationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button qrButton,
            TextView qrHandInputLink) {
        // The subclass passes 0 as the local field count because the layout observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.qrButton = qrButton;
        this.qrHandInputLink = qrHandInputLink;
    }

    @NonNull
    public static ActivityQrRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityQrRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityQrRegistrationBinding>inflateInternal(inflater, R.layout.activity_qr_registration, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityQrRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityQrRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with false leaves the new layout detached, so the caller must attach
        // getRoot() itself, for example with setContentView.
        return ViewDataBinding.<ActivityQrRegistrationBinding>inflateInternal(inflater, R.layout.activity_qr_registration, null, false, component);
    }

    public static ActivityQrRegistrationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityQrRegistrationBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from activity_qr_registration.
        return (ActivityQrRegistrationBinding) bind(component, view, R.layout.activity_qr_registration);
    }
}
