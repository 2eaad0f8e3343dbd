/*
 * Gives typed access to twelve views of the activity_tenant_info layout: five EditText fields,
 * four TextInputLayout fields, two TextViews and a Button. An inflate overload inflates
 * R.layout.activity_tenant_info through ViewDataBinding, and bind wraps a root already inflated
 * from it. The overloads without a component supply DataBindingUtil.getDefaultComponent(). A
 * subclass passes the views to the protected constructor in the order its parameters list them,
 * and each ends up in a final field.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import ru.velrefen.R;

/**
 * Binding for R.layout.activity_tenant_info. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class ActivityTenantInfoBinding extends ViewDataBinding {
    /**
     * The only EditText here with no matching TextInputLayout field. The other four each have one
     * named with a Layout suffix.
     */
    @NonNull
    public final EditText birthdate;

    @NonNull
    public final EditText email;

    /**
     * Typed as TextInputLayout from the Material components library. The entered text still comes
     * from the EditText field email.
     */
    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final EditText firstName;

    @NonNull
    public final TextInputLayout firstNameLayout;

    @NonNull
    public final EditText lastName;

    @NonNull
    public final TextInputLayout lastNameLayout;

    /**
     * A TextView, not an input field.
     */
    @NonNull
    public final TextView license;

    /**
     * Same field name as in ActivityRegistrationAddressesBinding, but each binding holds its own
     * view from its own layout.
     */
    @NonNull
    public final Button nextButton;

    @NonNull
    public final EditText patronymicName;

    @NonNull
    public final TextInputLayout patronymicNameLayout;

    /**
     * A TextView, alongside patronymicName and patronymicNameLayout as the third patronymic field.
     */
    @NonNull
    public final TextView patronymicWarning;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * ActivityTenantInfoBindingImpl.
     */
    protected ActivityTenantInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText birthdate,
            EditText email,
            TextInputLayout emailLayout,
            EditText firstName,
            TextInputLayout firstNameLayout,
            EditText lastName,
            TextInputLayout lastNameLayout,
            TextView license,
            Button nextButton,
            EditText patronymicName,
            TextInputLayout patronymicNameLayout,
            TextView patronymicWarning) {
        // Twelve views arrive by position, and several share a type, such as the five EditText
        // parameters. A swapped argument would still compile but would bind the wrong field.
        super(_bindingComponent, _root, _localFieldCount);
        this.birthdate = birthdate;
        this.email = email;
        this.emailLayout = emailLayout;
        this.firstName = firstName;
        this.firstNameLayout = firstNameLayout;
        this.lastName = lastName;
        this.lastNameLayout = lastNameLayout;
        this.license = license;
        this.nextButton = nextButton;
        this.patronymicName = patronymicName;
        this.patronymicNameLayout = patronymicNameLayout;
        this.patronymicWarning = patronymicWarning;
    }

    @NonNull
    public static ActivityTenantInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the deprecated overload with the default component, so there is one path to
        // inflateInternal.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityTenantInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityTenantInfoBinding>inflateInternal(inflater, R.layout.activity_tenant_info, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityTenantInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityTenantInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with false means nothing is attached, and the caller adds getRoot()
        // itself.
        return ViewDataBinding.<ActivityTenantInfoBinding>inflateInternal(inflater, R.layout.activity_tenant_info, null, false, component);
    }

    public static ActivityTenantInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTenantInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from activity_tenant_info.
        return (ActivityTenantInfoBinding) bind(component, view, R.layout.activity_tenant_info);
    }
}
