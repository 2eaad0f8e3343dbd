/*
 * Exposes the rating bar, comment field and send button of fragment_set_request_review as typed
 * final fields, with static factories that inflate the layout or wrap a view already inflated from
 * it. Overloads without a component supply DataBindingUtil.getDefaultComponent() and forward to
 * the deprecated ones, which pass R.layout.fragment_set_request_review to inflateInternal or bind.
 * FragmentSetRequestReviewBindingImpl maps the views and calls the constructor with them.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.velrefen.R;

/**
 * Binding for R.layout.fragment_set_request_review. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class FragmentSetRequestReviewBinding extends ViewDataBinding {
    /**
     * Comes from slot 2 (R.id.comment) although it is the first constructor argument, while rating
     * comes from slot 1.
     */
    @NonNull
    public final EditText comment;

    @NonNull
    public final RatingBar rating;

    /**
     * Comes from slot 3, R.id.send_button, the last id in sViewsWithIds.
     */
    @NonNull
    public final Button sendButton;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * FragmentSetRequestReviewBindingImpl.
     */
    protected FragmentSetRequestReviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText comment,
            RatingBar rating,
            Button sendButton) {
        // The Impl passes 0 local fields because the layout has no observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.comment = comment;
        this.rating = rating;
        this.sendButton = sendButton;
    }

    @NonNull
    public static FragmentSetRequestReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, LayoutInflater also adds the inflated view to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSetRequestReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentSetRequestReviewBinding>inflateInternal(inflater, R.layout.fragment_set_request_review, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSetRequestReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSetRequestReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // to a container.
        return ViewDataBinding.<FragmentSetRequestReviewBinding>inflateInternal(inflater, R.layout.fragment_set_request_review, null, false, component);
    }

    /**
     * Wraps a view that already exists instead of inflating a new one.
     */
    public static FragmentSetRequestReviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSetRequestReviewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_set_request_review.
        return (FragmentSetRequestReviewBinding) bind(component, view, R.layout.fragment_set_request_review);
    }
}
