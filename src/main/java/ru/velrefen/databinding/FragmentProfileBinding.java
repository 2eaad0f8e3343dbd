/*
 * Gives typed access to twenty views of the fragment_profile layout: the root, which is the
 * sliding panel, and nineteen views found by id. inflate and bind go through ViewDataBinding with
 * that layout id. The concrete binding collects the views into a twenty-slot array and hands them
 * by position to the constructor, which keeps each in a final field. The overloads that take no
 * component use DataBindingUtil.getDefaultComponent(), and the deprecated ones accept any
 * component object.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.velrefen.R;
import ru.velrefen.widgets.ActiveSlidingUpPanel;

/**
 * Binding for R.layout.fragment_profile. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
    /**
     * FragmentProfileBindingImpl fills this from slot 12. The constructor parameters follow the
     * field names' alphabetical order, not the slot order, so every cast index there must be kept
     * in step with this list.
     */
    @NonNull
    public final TextView cancelEmail;

    @NonNull
    public final ScrollView content;

    @NonNull
    public final ImageView editEmailButton;

    @NonNull
    public final ImageView editPhoneButton;

    @NonNull
    public final ImageView editUserNameButton;

    @NonNull
    public final TextView email;

    @NonNull
    public final LinearLayout emailLayout;

    @NonNull
    public final LinearLayout itemsLayout;

    @NonNull
    public final LinearLayout itemsParent;

    @NonNull
    public final Button logoutButton;

    @NonNull
    public final TextView organisation;

    @NonNull
    public final LinearLayout organisationLayout;

    @NonNull
    public final TextView phone;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView repeatEmail;

    /**
     * FragmentProfileBindingImpl fills this from slot 0, so it is the root view and not a view
     * found by id.
     */
    @NonNull
    public final ActiveSlidingUpPanel slidingLayout;

    @NonNull
    public final RelativeLayout slidingParent;

    @NonNull
    public final TextView unapprovedEmail;

    @NonNull
    public final LinearLayout unapprovedEmailLayout;

    @NonNull
    public final TextView userName;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * FragmentProfileBindingImpl.
     */
    protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView cancelEmail,
            ScrollView content,
            ImageView editEmailButton,
            ImageView editPhoneButton,
            ImageView editUserNameButton,
            TextView email,
            LinearLayout emailLayout,
            LinearLayout itemsLayout,
            LinearLayout itemsParent,
            Button logoutButton,
            TextView organisation,
            LinearLayout organisationLayout,
            TextView phone,
            ProgressBar progress,
            TextView repeatEmail,
            ActiveSlidingUpPanel slidingLayout,
            RelativeLayout slidingParent,
            TextView unapprovedEmail,
            LinearLayout unapprovedEmailLayout,
            TextView userName) {
        // FragmentProfileBindingImpl passes zero, so no observable fields are registered with the
        // base class.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelEmail = cancelEmail;
        this.content = content;
        this.editEmailButton = editEmailButton;
        this.editPhoneButton = editPhoneButton;
        this.editUserNameButton = editUserNameButton;
        this.email = email;
        this.emailLayout = emailLayout;
        this.itemsLayout = itemsLayout;
        this.itemsParent = itemsParent;
        this.logoutButton = logoutButton;
        this.organisation = organisation;
        this.organisationLayout = organisationLayout;
        this.phone = phone;
        this.progress = progress;
        this.repeatEmail = repeatEmail;
        this.slidingLayout = slidingLayout;
        this.slidingParent = slidingParent;
        this.unapprovedEmail = unapprovedEmail;
        this.unapprovedEmailLayout = unapprovedEmailLayout;
        // Worked trace: R.id.user_name sits at slot 2 of the view map. The Impl constructor casts
        // bindings[2] to TextView as its last argument, and that view lands here.
        this.userName = userName;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which stays null until DataBindingUtil.setDefaultComponent
        // is called.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // With attachToRoot true the inflated tree is added to root. With false, root is used only
        // for layout parameters.
        return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null parent and false, so the tree is returned detached, for callers that place it
        // themselves.
        return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
    }

    public static FragmentProfileBinding bind(@NonNull View view) {
        // Used for a view tree already inflated from this layout, with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_profile.
        return (FragmentProfileBinding) bind(component, view, R.layout.fragment_profile);
    }
}
