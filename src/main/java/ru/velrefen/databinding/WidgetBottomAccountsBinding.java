/*
 * Gives typed access to the bottom accounts panel: its drag handle, scroll area, header, addresses
 * container and accept and decline buttons. inflate creates the panel, and bind wraps an existing
 * one. WidgetBottomAccountsBindingImpl looks the six views up by id and passes them to the
 * protected constructor, and the fields never change afterwards.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.velrefen.R;

/**
 * Binding for R.layout.widget_bottom_accounts. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class WidgetBottomAccountsBinding extends ViewDataBinding {
    /**
     * This view is slot 5 in the Impl's id table, and declineButton is slot 6. Swapping those two
     * cast indexes would wire each button to the other's field without any error.
     */
    @NonNull
    public final Button acceptButton;

    @NonNull
    public final LinearLayout addressesContainer;

    @NonNull
    public final Button declineButton;

    /**
     * The drag panel is slot 1, the first child found after the root in slot 0.
     */
    @NonNull
    public final RelativeLayout dragPanel;

    @NonNull
    public final TextView header;

    @NonNull
    public final ScrollView scroll;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * WidgetBottomAccountsBindingImpl.
     */
    protected WidgetBottomAccountsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button acceptButton,
            LinearLayout addressesContainer,
            Button declineButton,
            RelativeLayout dragPanel,
            TextView header,
            ScrollView scroll) {
        // The Impl always passes 0 observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.acceptButton = acceptButton;
        this.addressesContainer = addressesContainer;
        this.declineButton = declineButton;
        this.dragPanel = dragPanel;
        this.header = header;
        this.scroll = scroll;
    }

    @NonNull
    public static WidgetBottomAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with the default component, which stays null unless the app sets one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WidgetBottomAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // When attachToRoot is false, root still supplies the layout params of the panel's root
        // view.
        return ViewDataBinding.<WidgetBottomAccountsBinding>inflateInternal(inflater, R.layout.widget_bottom_accounts, root, attachToRoot, component);
    }

    @NonNull
    public static WidgetBottomAccountsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WidgetBottomAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the returned root is detached and has no layout params taken from
        // a parent.
        return ViewDataBinding.<WidgetBottomAccountsBinding>inflateInternal(inflater, R.layout.widget_bottom_accounts, null, false, component);
    }

    public static WidgetBottomAccountsBinding bind(@NonNull View view) {
        // Wraps a panel view that already exists, with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WidgetBottomAccountsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from widget_bottom_accounts.
        return (WidgetBottomAccountsBinding) bind(component, view, R.layout.widget_bottom_accounts);
    }
}
