/*
 * Exposes the five views of fragment_requests_list as typed final fields, with static factories
 * that either inflate the layout or wrap a view already inflated from it. Each inflate or bind
 * overload without a component argument supplies DataBindingUtil.getDefaultComponent() and
 * forwards to its deprecated twin. That twin passes R.layout.fragment_requests_list to
 * inflateInternal or to ViewDataBinding.bind. The views are looked up in
 * FragmentRequestsListBindingImpl, whose private constructor casts the mapped slots and hands them
 * to the constructor here in parameter order.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.velrefen.R;
import ru.velrefen.widgets.EmptyScreenWidget;

/**
 * Binding for R.layout.fragment_requests_list. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class FragmentRequestsListBinding extends ViewDataBinding {
    /**
     * Comes from slot 3 of the Impl's bindings array, which sViewsWithIds assigns to
     * R.id.empty_screen, even though it is the first constructor argument.
     */
    @NonNull
    public final EmptyScreenWidget emptyScreen;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final ProgressBar progress;

    /**
     * Comes from slot 2 (R.id.requests_list); swipeRefreshLayout below comes from slot 1.
     */
    @NonNull
    public final RecyclerView requestsList;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * FragmentRequestsListBindingImpl.
     */
    protected FragmentRequestsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EmptyScreenWidget emptyScreen,
            FloatingActionButton fab,
            ProgressBar progress,
            RecyclerView requestsList,
            SwipeRefreshLayout swipeRefreshLayout) {
        // The Impl passes 0 here, since the layout observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyScreen = emptyScreen;
        this.fab = fab;
        this.progress = progress;
        this.requestsList = requestsList;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @NonNull
    public static FragmentRequestsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, LayoutInflater adds the inflated root view to root; when
        // false, root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentRequestsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentRequestsListBinding>inflateInternal(inflater, R.layout.fragment_requests_list, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentRequestsListBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentRequestsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the returned view is detached and the root element's layout_
        // attributes have no parent to resolve against.
        return ViewDataBinding.<FragmentRequestsListBinding>inflateInternal(inflater, R.layout.fragment_requests_list, null, false, component);
    }

    /**
     * Use on a view that already exists rather than inflating a new one.
     */
    public static FragmentRequestsListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentRequestsListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_requests_list.
        return (FragmentRequestsListBinding) bind(component, view, R.layout.fragment_requests_list);
    }
}
