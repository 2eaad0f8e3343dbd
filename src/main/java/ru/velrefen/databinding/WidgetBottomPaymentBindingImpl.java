/*
 * Concrete binding for the payment widget layout, which has no variables or expressions, so its
 * binding pass changes no view. The static sViewsWithIds table maps each view id to a slot index.
 * mapBindings walks the root and fills a 17-slot array: slot 0 holds the root LinearLayout and
 * slots 1 to 16 hold the views with ids. The private constructor casts each slot and passes it to
 * the matching parent parameter. A single dirty flag, guarded by synchronizing on this, records
 * whether a pass is pending.
 */
package ru.velrefen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.velrefen.R;

public class WidgetBottomPaymentBindingImpl extends WidgetBottomPaymentBinding  {

    /**
     * No included layouts, so mapBindings has nothing to resolve beyond plain ids.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must be unique and lie between 1 and 16, because slot 0 is the root and the
        // array has 17 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.drag_panel, 1);
        sViewsWithIds.put(R.id.scroll, 2);
        sViewsWithIds.put(R.id.basis, 3);
        sViewsWithIds.put(R.id.configuration_item_address, 4);
        sViewsWithIds.put(R.id.account_number, 5);
        sViewsWithIds.put(R.id.payment_value, 6);
        sViewsWithIds.put(R.id.insurance_container, 7);
        sViewsWithIds.put(R.id.insurance_checkbox, 8);
        sViewsWithIds.put(R.id.insurance_checkbox_text, 9);
        sViewsWithIds.put(R.id.commission_disclaimer, 10);
        sViewsWithIds.put(R.id.payment_delay, 11);
        sViewsWithIds.put(R.id.auto_payment_container, 12);
        sViewsWithIds.put(R.id.next_payment_date, 13);
        sViewsWithIds.put(R.id.auto_payment_description, 14);
        sViewsWithIds.put(R.id.confirm_payment_button, 15);
        sViewsWithIds.put(R.id.offer_link, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * 17 is the 16 views with ids plus the root at slot 0.
     */
    public WidgetBottomPaymentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast uses the slot registered for that id, for example account_number was put at 5, so
     * bindings[5] becomes the first view argument, accountNumber.
     */
    private WidgetBottomPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (android.widget.ScrollView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag before setRootTag records this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass through requestRebind, right after the fields are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writing under the lock keeps this in step with executeBindings, which reads and clears
        // the same field.
        synchronized(this) {
                // Only bit 0x1 is ever used, so this replaces the all-ones starting value with a
                // single pending pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the flags in one locked step, so an invalidateAll arriving after this
        // point sets a new flag and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
