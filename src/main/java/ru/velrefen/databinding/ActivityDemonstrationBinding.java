/*
 * Gives typed access to the loginButton, scanQrButton and policyButton views of
 * activity_demonstration. An instance comes from inflate, which builds the view tree, or from
 * bind, which wraps an existing one; both delegate to ViewDataBinding with the layout id fixed.
 * When no component is given, DataBindingUtil.getDefaultComponent() is used.
 * ActivityDemonstrationBindingImpl looks the views up and passes them in; the root LinearLayout is
 * held only by that subclass.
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
 * Binding for R.layout.activity_demonstration. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class ActivityDemonstrationBinding extends ViewDataBinding {
    @NonNull
    public final Button loginButton;

    /**
     * This is the second constructor argument but comes from slot 3. The slots follow the
     * subclass's id map (login 1, scan_qr 2, policy 3), while the parameters follow field names.
     */
    @NonNull
    public final TextView policyButton;

    @NonNull
    public final Button scanQrButton;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * ActivityDemonstrationBindingImpl.
     */
    protected ActivityDemonstrationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button loginButton,
            TextView policyButton,
            Button scanQrButton) {
        // ViewDataBinding receives the root and component first, and the three views are stored
        // after that.
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
        this.policyButton = policyButton;
        this.scanQrButton = scanQrButton;
    }

    @NonNull
    public static ActivityDemonstrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the layout becomes a child of root; otherwise root only supplies
        // its layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityDemonstrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityDemonstrationBinding>inflateInternal(inflater, R.layout.activity_demonstration, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityDemonstrationBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to calling the two-argument overload with the default component, which
        // inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityDemonstrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityDemonstrationBinding>inflateInternal(inflater, R.layout.activity_demonstration, null, false, component);
    }

    public static ActivityDemonstrationBinding bind(@NonNull View view) {
        // Binds a view that was already inflated, for example one set as content elsewhere,
        // without inflating again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityDemonstrationBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from activity_demonstration.
        return (ActivityDemonstrationBinding) bind(component, view, R.layout.activity_demonstration);
    }
}
