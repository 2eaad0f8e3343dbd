/*
 * Provides the flat, nextButton and skipButton views of activity_enter_flat as typed fields that
 * the constructor sets. The inflate overloads build the view tree from
 * R.layout.activity_enter_flat, and the bind overloads wrap a tree already built from it. The
 * overloads without a component forward DataBindingUtil.getDefaultComponent() to the deprecated
 * forms, which call into ViewDataBinding. ActivityEnterFlatBindingImpl maps the ids to slots 1 to
 * 3 and passes the views in the same order as the parameters.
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

import ru.velrefen.R;

/**
 * Binding for R.layout.activity_enter_flat. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class ActivityEnterFlatBinding extends ViewDataBinding {
    @NonNull
    public final EditText flat;

    @NonNull
    public final Button nextButton;

    /**
     * Typed as a plain TextView here, so only TextView members are reachable through this field.
     */
    @NonNull
    public final TextView skipButton;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * ActivityEnterFlatBindingImpl.
     */
    protected ActivityEnterFlatBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText flat,
            Button nextButton,
            TextView skipButton) {
        // The count comes from the subclass as 0, so no fields are observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.flat = flat;
        this.nextButton = nextButton;
        this.skipButton = skipButton;
    }

    @NonNull
    public static ActivityEnterFlatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root is used only to give the inflated top view its layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityEnterFlatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityEnterFlatBinding>inflateInternal(inflater, R.layout.activity_enter_flat, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityEnterFlatBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null root and no attachment, so the returned root view is unparented until the
        // caller places it.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityEnterFlatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityEnterFlatBinding>inflateInternal(inflater, R.layout.activity_enter_flat, null, false, component);
    }

    public static ActivityEnterFlatBinding bind(@NonNull View view) {
        // Reuses an existing view tree for this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityEnterFlatBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from activity_enter_flat.
        return (ActivityEnterFlatBinding) bind(component, view, R.layout.activity_enter_flat);
    }
}
