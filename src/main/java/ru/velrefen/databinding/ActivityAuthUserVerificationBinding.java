/*
 * Gives typed access to the views of the activity_auth_user_verification layout through final
 * fields that the constructor fills. Callers get an instance either from an inflate overload,
 * which inflates the layout, or from a bind overload, which wraps a view tree already inflated
 * from it. Both paths go through ViewDataBinding, and the overloads without a component argument
 * supply DataBindingUtil.getDefaultComponent(). ActivityAuthUserVerificationBindingImpl finds the
 * views by id, passes them to the constructor here, and passes 0 as the local field count because
 * the layout observes nothing.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.andrognito.kerningview.KerningTextView;
import com.google.android.material.textfield.TextInputLayout;

import ru.velrefen.R;
import ru.velrefen.widgets.ActiveSlidingUpPanel;

/**
 * Binding for R.layout.activity_auth_user_verification. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class ActivityAuthUserVerificationBinding extends ViewDataBinding {
    /**
     * Comes from slot 7 of the subclass's bindings array, the slot mapped to R.id.account. The
     * fields run in name order while the slots follow the id map, so a field's position and its
     * slot usually differ.
     */
    @NonNull
    public final EditText account;

    @NonNull
    public final TextInputLayout accountLayout;

    @NonNull
    public final Button nextButton;

    @NonNull
    public final EditText period;

    @NonNull
    public final TextView periodHint;

    @NonNull
    public final KerningTextView skipButton;

    /**
     * This is the layout's root view, not a child found by id: the subclass casts it from slot 0,
     * the slot that holds the tagged root.
     */
    @NonNull
    public final ActiveSlidingUpPanel slidingLayout;

    @NonNull
    public final RelativeLayout slidingParent;

    @NonNull
    public final TextView status;

    @NonNull
    public final ImageView statusIcon;

    /**
     * Slot 1, the first id in the subclass's map, although it is the eleventh constructor
     * argument.
     */
    @NonNull
    public final LinearLayout statusParent;

    @NonNull
    public final EditText sum;

    @NonNull
    public final TextInputLayout sumLayout;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * ActivityAuthUserVerificationBindingImpl.
     */
    protected ActivityAuthUserVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText account,
            TextInputLayout accountLayout,
            Button nextButton,
            EditText period,
            TextView periodHint,
            KerningTextView skipButton,
            ActiveSlidingUpPanel slidingLayout,
            RelativeLayout slidingParent,
            TextView status,
            ImageView statusIcon,
            LinearLayout statusParent,
            EditText sum,
            TextInputLayout sumLayout) {
        // Hands the root, the component and the observed-field count (0 from the subclass) to
        // ViewDataBinding before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.account = account;
        this.accountLayout = accountLayout;
        this.nextButton = nextButton;
        this.period = period;
        this.periodHint = periodHint;
        this.skipButton = skipButton;
        this.slidingLayout = slidingLayout;
        this.slidingParent = slidingParent;
        this.status = status;
        this.statusIcon = statusIcon;
        this.statusParent = statusParent;
        this.sum = sum;
        this.sumLayout = sumLayout;
    }

    /**
     * With attachToRoot true the inflated layout is added to root. With false, root only supplies
     * layout parameters for the layout's top view.
     */
    @NonNull
    public static ActivityAuthUserVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAuthUserVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // Every inflate overload ends here or at the two-argument form, and both name the same
        // layout id, so the view tree is the same whichever overload is used.
        return ViewDataBinding.<ActivityAuthUserVerificationBinding>inflateInternal(inflater, R.layout.activity_auth_user_verification, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAuthUserVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null root and attachToRoot false, as the two-argument overload shows, so
        // the returned root view has no parent yet.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAuthUserVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityAuthUserVerificationBinding>inflateInternal(inflater, R.layout.activity_auth_user_verification, null, false, component);
    }

    public static ActivityAuthUserVerificationBinding bind(@NonNull View view) {
        // Maps an existing view tree without inflating it again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAuthUserVerificationBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from activity_auth_user_verification.
        return (ActivityAuthUserVerificationBinding) bind(component, view, R.layout.activity_auth_user_verification);
    }
}
