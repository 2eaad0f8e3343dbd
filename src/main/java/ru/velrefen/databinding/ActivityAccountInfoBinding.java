/*
 * Typed access to the views of the activity_account_info layout: account, period and sum inputs
 * with their hints and TextInputLayouts, a status row, next and skip buttons and a sliding panel.
 * Each view is assigned once in the constructor and exposed as a public final field. The static
 * inflate and bind methods create the layout or attach to an existing view through
 * ViewDataBinding. They use DataBindingUtil's default component unless one is passed to a
 * deprecated overload.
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

public abstract class ActivityAccountInfoBinding extends ViewDataBinding {
    @NonNull
    public final EditText account;
    @NonNull
    public final TextView accountHint;
    @NonNull
    public final TextInputLayout accountLayout;
    @NonNull
    public final TextView defaultHeader;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final EditText period;
    @NonNull
    public final TextView periodHint;
    @NonNull
    public final TextInputLayout periodLayout;
    @NonNull
    public final KerningTextView skipButton;
    @NonNull
    public final ActiveSlidingUpPanel slidingLayout;
    @NonNull
    public final RelativeLayout slidingParent;
    @NonNull
    public final TextView status;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final LinearLayout statusParent;
    @NonNull
    public final EditText sum;
    @NonNull
    public final TextView sumHint;
    @NonNull
    public final TextInputLayout sumLayout;

    /**
     * Parameters are positional and several share a type, so a caller that swaps account, period
     * and sum compiles but binds the wrong fields. _localFieldCount goes to ViewDataBinding as the
     * count of observed fields.
     */
    protected ActivityAccountInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         EditText account, TextView accountHint, TextInputLayout accountLayout, TextView defaultHeader,
                                         Button nextButton, EditText period, TextView periodHint, TextInputLayout periodLayout,
                                         KerningTextView skipButton, ActiveSlidingUpPanel slidingLayout, RelativeLayout slidingParent,
                                         TextView status, ImageView statusIcon, LinearLayout statusParent, EditText sum, TextView sumHint,
                                         TextInputLayout sumLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.account = account;
        this.accountHint = accountHint;
        this.accountLayout = accountLayout;
        this.defaultHeader = defaultHeader;
        this.nextButton = nextButton;
        this.period = period;
        this.periodHint = periodHint;
        this.periodLayout = periodLayout;
        this.skipButton = skipButton;
        this.slidingLayout = slidingLayout;
        this.slidingParent = slidingParent;
        this.status = status;
        this.statusIcon = statusIcon;
        this.statusParent = statusParent;
        this.sum = sum;
        this.sumHint = sumHint;
        this.sumLayout = sumLayout;
    }

    /**
     * root supplies layout params; the layout is added to root only when attachToRoot is true.
     */
    @NonNull
    public static ActivityAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                     @Nullable Object component) {
        return ViewDataBinding.<ActivityAccountInfoBinding>inflateInternal(inflater, R.layout.activity_account_info, root, attachToRoot, component);
    }

    /**
     * Inflates detached and with no parent, for callers that place the root view themselves, for
     * example with setContentView(binding.getRoot()).
     */
    @NonNull
    public static ActivityAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityAccountInfoBinding>inflateInternal(inflater, R.layout.activity_account_info, null, false, component);
    }

    /**
     * For a view tree already inflated from activity_account_info; the cast below assumes bind
     * returns a binding for this layout.
     */
    public static ActivityAccountInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAccountInfoBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityAccountInfoBinding) bind(component, view, R.layout.activity_account_info);
    }
}
