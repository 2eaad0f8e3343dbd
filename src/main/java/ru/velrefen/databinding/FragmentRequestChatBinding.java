/*
 * Gives typed access to eleven views of the fragment_request_chat layout. inflate and bind go
 * through ViewDataBinding with that layout id to build the concrete binding. That binding passes
 * the views by position to the constructor, which stores each in a final field. The overloads that
 * take no component use DataBindingUtil.getDefaultComponent().
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;

/**
 * Binding for R.layout.fragment_request_chat. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class FragmentRequestChatBinding extends ViewDataBinding {
    /**
     * The fields are in name order, and the constructor parameters follow the same order. A new
     * view needs a field, a parameter and an assignment in matching positions.
     */
    @NonNull
    public final ImageView addAttachmentButton;

    @NonNull
    public final EditText commentText;

    @NonNull
    public final TextView commentsDisabled;

    @NonNull
    public final TextView emptyScreen;

    /**
     * imagesScroller and recyclerView are distinct views of the same type, so a cast or an
     * assignment that swaps them would still compile. The same holds for the ImageView fields and
     * for the TextView fields.
     */
    @NonNull
    public final RecyclerView imagesScroller;

    @NonNull
    public final LinearLayout newCommentForm;

    @NonNull
    public final LinearLayout photosLineParent;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ImageView scrollToBottomButton;

    @NonNull
    public final FrameLayout sendCommentButton;

    @NonNull
    public final ImageView sendIcon;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * FragmentRequestChatBindingImpl.
     */
    protected FragmentRequestChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView addAttachmentButton,
            EditText commentText,
            TextView commentsDisabled,
            TextView emptyScreen,
            RecyclerView imagesScroller,
            LinearLayout newCommentForm,
            LinearLayout photosLineParent,
            RecyclerView recyclerView,
            ImageView scrollToBottomButton,
            FrameLayout sendCommentButton,
            ImageView sendIcon) {
        // The count of observed fields comes from the subclass, and this class only forwards it.
        super(_bindingComponent, _root, _localFieldCount);
        this.addAttachmentButton = addAttachmentButton;
        this.commentText = commentText;
        this.commentsDisabled = commentsDisabled;
        this.emptyScreen = emptyScreen;
        this.imagesScroller = imagesScroller;
        this.newCommentForm = newCommentForm;
        this.photosLineParent = photosLineParent;
        this.recyclerView = recyclerView;
        this.scrollToBottomButton = scrollToBottomButton;
        this.sendCommentButton = sendCommentButton;
        this.sendIcon = sendIcon;
    }

    @NonNull
    public static FragmentRequestChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, which stays null until one is set through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentRequestChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // attachToRoot decides whether the tree is added to root. When it is false, root still
        // supplies layout parameters if it is not null.
        return ViewDataBinding.<FragmentRequestChatBinding>inflateInternal(inflater, R.layout.fragment_request_chat, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentRequestChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentRequestChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach, so the returned tree is detached and built without layout
        // parameters from a parent.
        return ViewDataBinding.<FragmentRequestChatBinding>inflateInternal(inflater, R.layout.fragment_request_chat, null, false, component);
    }

    public static FragmentRequestChatBinding bind(@NonNull View view) {
        // Used for a view tree already inflated from this layout, with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentRequestChatBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_request_chat.
        return (FragmentRequestChatBinding) bind(component, view, R.layout.fragment_request_chat);
    }
}
