/*
 * Exposes the ten views of item_counter_card as typed final fields, with static factories that
 * inflate the layout or wrap a view already inflated from it. Overloads without a component fill
 * in DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which hand
 * R.layout.item_counter_card to inflateInternal or bind. ItemCounterCardBindingImpl maps the views
 * into an 11-slot array and passes them to the constructor. The constructor's parameters are in
 * alphabetical field order, not in slot order.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.velrefen.R;
import ru.velrefen.widgets.CounterEditableValueView;

/**
 * Binding for R.layout.item_counter_card. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class ItemCounterCardBinding extends ViewDataBinding {
    /**
     * Comes from slot 9 (R.id.counter_editable_value) yet is the first constructor argument,
     * because parameters follow alphabetical field order.
     */
    @NonNull
    public final CounterEditableValueView counterEditableValue;

    /**
     * Comes from slot 1, the first id in sViewsWithIds.
     */
    @NonNull
    public final ImageView counterIcon;

    @NonNull
    public final TextView counterName;

    @NonNull
    public final TextView counterNumber;

    /**
     * Comes from slot 10, the highest slot, though it is the fifth argument.
     */
    @NonNull
    public final TextView moreValuesButton;

    @NonNull
    public final ImageView optionsButton;

    @NonNull
    public final TextView period;

    @NonNull
    public final TextView status;

    @NonNull
    public final ImageView statusIcon;

    /**
     * Comes from slot 5. statusIcon and status, from slots 6 and 7, come just before it in the
     * parameter list.
     */
    @NonNull
    public final LinearLayout statusLayout;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * ItemCounterCardBindingImpl.
     */
    protected ItemCounterCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CounterEditableValueView counterEditableValue,
            ImageView counterIcon,
            TextView counterName,
            TextView counterNumber,
            TextView moreValuesButton,
            ImageView optionsButton,
            TextView period,
            TextView status,
            ImageView statusIcon,
            LinearLayout statusLayout) {
        // The Impl passes 0 here because nothing in the layout is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.counterEditableValue = counterEditableValue;
        this.counterIcon = counterIcon;
        this.counterName = counterName;
        this.counterNumber = counterNumber;
        this.moreValuesButton = moreValuesButton;
        this.optionsButton = optionsButton;
        this.period = period;
        this.status = status;
        this.statusIcon = statusIcon;
        this.statusLayout = statusLayout;
    }

    @NonNull
    public static ItemCounterCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, LayoutInflater also adds the inflated card to root; false leaves
        // attaching to the caller.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCounterCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<ItemCounterCardBinding>inflateInternal(inflater, R.layout.item_counter_card, root, attachToRoot, component);
    }

    @NonNull
    public static ItemCounterCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCounterCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the inflated card is detached and takes no layout parameters from
        // a container.
        return ViewDataBinding.<ItemCounterCardBinding>inflateInternal(inflater, R.layout.item_counter_card, null, false, component);
    }

    public static ItemCounterCardBinding bind(@NonNull View view) {
        // Wraps an existing card view instead of inflating one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCounterCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from item_counter_card.
        return (ItemCounterCardBinding) bind(component, view, R.layout.item_counter_card);
    }
}
