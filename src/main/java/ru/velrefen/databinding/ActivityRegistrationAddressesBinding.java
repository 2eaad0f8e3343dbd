/*
 * Gives typed access to the three views of the activity_registration_addresses layout: a
 * RecyclerView, a Button and a TextView. Each inflate overload inflates
 * R.layout.activity_registration_addresses through ViewDataBinding, while bind wraps a root that
 * was already inflated from it. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones.
 * ActivityRegistrationAddressesBindingImpl maps the ids to slots 1 to 3 and passes the views in by
 * position.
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
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;

/**
 * Binding for R.layout.activity_registration_addresses. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class ActivityRegistrationAddressesBinding extends ViewDataBinding {
    /**
     * Slot 1, from R.id.list. Nothing here sets an adapter or layout manager, so the caller must
     * supply both before any items show.
     */
    @NonNull
    public final RecyclerView list;

    @NonNull
    public final Button nextButton;

    /**
     * Slot 3, from R.id.skip_button. It is typed as a TextView.
     */
    @NonNull
    public final TextView skipButton;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * ActivityRegistrationAddressesBindingImpl.
     */
    protected ActivityRegistrationAddressesBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView list,
            Button nextButton,
            TextView skipButton) {
        // The subclass passes 0 as the local field count, as nothing in the layout is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.nextButton = nextButton;
        this.skipButton = skipButton;
    }

    @NonNull
    public static ActivityRegistrationAddressesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRegistrationAddressesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // When attachToRoot is true the layout is added to root, and the binding still holds the
        // inflated layout's views.
        return ViewDataBinding.<ActivityRegistrationAddressesBinding>inflateInternal(inflater, R.layout.activity_registration_addresses, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityRegistrationAddressesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRegistrationAddressesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityRegistrationAddressesBinding>inflateInternal(inflater, R.layout.activity_registration_addresses, null, false, component);
    }

    public static ActivityRegistrationAddressesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRegistrationAddressesBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from activity_registration_addresses.
        return (ActivityRegistrationAddressesBinding) bind(component, view, R.layout.activity_registration_addresses);
    }
}
