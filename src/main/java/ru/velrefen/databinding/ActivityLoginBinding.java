/*
 * Exposes the phone and sendButton views of activity_login through typed final fields. inflate
 * creates the view tree and bind wraps an existing one; each goes through ViewDataBinding with
 * R.layout.activity_login fixed. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(). ActivityLoginBindingImpl finds the two views in slots 1
 * and 2 and passes them in; the root LinearLayout stays private to that subclass.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import ru.velrefen.R;

/**
 * Binding for R.layout.activity_login. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    /**
     * Typed as MaskedEditText rather than EditText, so its own members are available without a
     * cast.
     */
    @NonNull
    public final MaskedEditText phone;

    @NonNull
    public final Button sendButton;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * ActivityLoginBindingImpl.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaskedEditText phone,
            Button sendButton) {
        // The subclass passes 0 here, because the layout has no observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.phone = phone;
        this.sendButton = sendButton;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the layout is added to root; with false, root only provides
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must attach the returned root view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
    }

    public static ActivityLoginBinding bind(@NonNull View view) {
        // Wraps an already inflated activity_login view tree without inflating it again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from activity_login.
        return (ActivityLoginBinding) bind(component, view, R.layout.activity_login);
    }
}
