/*
 * Gives typed access to the four id-tagged views of the dialog_unrated_requests layout. Every
 * inflate overload and bind ends in a ViewDataBinding call keyed by that layout id, which builds
 * the concrete binding. That binding's constructor hands each view up to this class's constructor,
 * which stores it in a final field. The overloads that take no component fill it in from
 * DataBindingUtil.getDefaultComponent().
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yuyakaido.android.cardstackview.CardStackView;

import ru.velrefen.R;

/**
 * Binding for R.layout.dialog_unrated_requests. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class DialogUnratedRequestsBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final CardStackView cardStackView;

    @NonNull
    public final TextView neverAskButton;

    @NonNull
    public final RatingBar rating;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * DialogUnratedRequestsBindingImpl.
     */
    protected DialogUnratedRequestsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView cancelButton,
            CardStackView cardStackView,
            TextView neverAskButton,
            RatingBar rating) {
        // DialogUnratedRequestsBindingImpl passes zero here, so the base class tracks no
        // observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        // cancelButton is filled from slot 4 of the mapped bindings, while the other three views
        // come from slots 1, 3 and 2, so the parameter order differs from the slot order.
        this.cancelButton = cancelButton;
        this.cardStackView = cardStackView;
        this.neverAskButton = neverAskButton;
        this.rating = rating;
    }

    @NonNull
    public static DialogUnratedRequestsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component, which stays null until
        // one is set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogUnratedRequestsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<DialogUnratedRequestsBinding>inflateInternal(inflater, R.layout.dialog_unrated_requests, root, attachToRoot, component);
    }

    @NonNull
    public static DialogUnratedRequestsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogUnratedRequestsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false for attaching, so the returned root view is detached and
        // the caller must add it to a hierarchy itself.
        return ViewDataBinding.<DialogUnratedRequestsBinding>inflateInternal(inflater, R.layout.dialog_unrated_requests, null, false, component);
    }

    public static DialogUnratedRequestsBinding bind(@NonNull View view) {
        // Uses the default component, as the inflate overloads without a component do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogUnratedRequestsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from dialog_unrated_requests.
        return (DialogUnratedRequestsBinding) bind(component, view, R.layout.dialog_unrated_requests);
    }
}
