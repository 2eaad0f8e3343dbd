/*
 * Typed access to the views of the activity_add_address_request_form layout: last, first and
 * patronymic name, address, flat and email inputs, several wrapped in TextInputLayouts, plus two
 * warning texts, a license text and a next button. Each view is assigned once in the constructor
 * and exposed as a public final field. The static inflate and bind methods create the layout or
 * attach to an inflated one through ViewDataBinding. They use DataBindingUtil's default component
 * unless a component is passed to one of the deprecated overloads.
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
import ru.velrefen.widgets.FilteringAutoCompleteTextView;

public abstract class ActivityAddAddressRequestFormBinding extends ViewDataBinding {
    @NonNull
    public final FilteringAutoCompleteTextView address;
    @NonNull
    public final TextView addressWarning;
    @NonNull
    public final TextInputLayout cityLayout;
    @NonNull
    public final TextView defaultHeader;
    @NonNull
    public final EditText email;
    @NonNull
    public final TextInputLayout emailLayout;
    @NonNull
    public final EditText firstName;
    @NonNull
    public final TextInputLayout firstNameLayout;
    @NonNull
    public final EditText flat;
    @NonNull
    public final EditText lastName;
    @NonNull
    public final TextInputLayout lastNameLayout;
    @NonNull
    public final TextView license;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final EditText patronymicName;
    @NonNull
    public final TextInputLayout patronymicNameLayout;
    @NonNull
    public final TextView patronymicWarning;

    /**
     * Order is positional: lastName, firstName, patronymicName, flat and email are all EditText,
     * so swapping any two in a caller still compiles but mixes up the fields.
     */
    protected ActivityAddAddressRequestFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                   FilteringAutoCompleteTextView address, TextView addressWarning, TextInputLayout cityLayout,
                                                   TextView defaultHeader, EditText email, TextInputLayout emailLayout, EditText firstName,
                                                   TextInputLayout firstNameLayout, EditText flat, EditText lastName, TextInputLayout lastNameLayout,
                                                   TextView license, Button nextButton, EditText patronymicName,
                                                   TextInputLayout patronymicNameLayout, TextView patronymicWarning) {
        super(_bindingComponent, _root, _localFieldCount);
        this.address = address;
        this.addressWarning = addressWarning;
        this.cityLayout = cityLayout;
        this.defaultHeader = defaultHeader;
        this.email = email;
        this.emailLayout = emailLayout;
        this.firstName = firstName;
        this.firstNameLayout = firstNameLayout;
        this.flat = flat;
        this.lastName = lastName;
        this.lastNameLayout = lastNameLayout;
        this.license = license;
        this.nextButton = nextButton;
        this.patronymicName = patronymicName;
        this.patronymicNameLayout = patronymicNameLayout;
        this.patronymicWarning = patronymicWarning;
    }

    @NonNull
    public static ActivityAddAddressRequestFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAddAddressRequestFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                               @Nullable Object component) {
        return ViewDataBinding.<ActivityAddAddressRequestFormBinding>inflateInternal(inflater, R.layout.activity_add_address_request_form, root,
                attachToRoot, component);
    }

    @NonNull
    public static ActivityAddAddressRequestFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAddAddressRequestFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityAddAddressRequestFormBinding>inflateInternal(inflater, R.layout.activity_add_address_request_form, null,
                false, component);
    }

    /**
     * For a view tree already inflated from this layout; the cast below assumes bind returns a
     * binding of this layout's type.
     */
    public static ActivityAddAddressRequestFormBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAddAddressRequestFormBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityAddAddressRequestFormBinding) bind(component, view, R.layout.activity_add_address_request_form);
    }
}
