/*
 * Concrete binding for activity_account_info. A static table gives each view that has an id a slot
 * in an 18-slot array, mapBindings walks the inflated tree to fill it, and the private constructor
 * passes the slots to the parent's fields. The layout declares no variables or observed fields, so
 * the dirty flag only records that a binding pass is pending, and executeBindings has no views to
 * update.
 */
package ru.velrefen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.andrognito.kerningview.KerningTextView;
import com.google.android.material.textfield.TextInputLayout;

import ru.velrefen.R;
import ru.velrefen.widgets.ActiveSlidingUpPanel;

public class ActivityAccountInfoBindingImpl extends ActivityAccountInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts as -1, all bits set, so a pending pass is reported even before invalidateAll sets the
     * single bit.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_parent, 2);
        sViewsWithIds.put(R.id.status_icon, 3);
        sViewsWithIds.put(R.id.status, 4);
        sViewsWithIds.put(R.id.default_header, 5);
        sViewsWithIds.put(R.id.period_layout, 6);
        sViewsWithIds.put(R.id.period, 7);
        sViewsWithIds.put(R.id.period_hint, 8);
        sViewsWithIds.put(R.id.account_layout, 9);
        sViewsWithIds.put(R.id.account, 10);
        sViewsWithIds.put(R.id.account_hint, 11);
        sViewsWithIds.put(R.id.sum_layout, 12);
        sViewsWithIds.put(R.id.sum, 13);
        sViewsWithIds.put(R.id.sum_hint, 14);
        sViewsWithIds.put(R.id.next_button, 15);
        sViewsWithIds.put(R.id.skip_button, 16);
        sViewsWithIds.put(R.id.sliding_parent, 17);
    }

    public ActivityAccountInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array length and must exceed the highest slot, 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ActivityAccountInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EditText) bindings[10], (TextView) bindings[11],
                (TextInputLayout) bindings[9], (TextView) bindings[5], (Button) bindings[15], (EditText) bindings[7], (TextView) bindings[8],
                (TextInputLayout) bindings[6], (KerningTextView) bindings[16], (ActiveSlidingUpPanel) bindings[0], (RelativeLayout) bindings[17],
                (TextView) bindings[4], (ImageView) bindings[3], (LinearLayout) bindings[2], (EditText) bindings[13], (TextView) bindings[14],
                (TextInputLayout) bindings[12]);
        this.mboundView1 = (LinearLayout) bindings[1];
        // Both views carry tags in the processed layout so mapBindings can find them; clearing the
        // tags leaves getTag free for other code.
        this.mboundView1.setTag(null);
        this.slidingLayout.setTag(null);
        // Stores this binding on the root so later lookups of the binding from that view find this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables exist, so any id returns true and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear happen under the same lock as invalidateAll, so a flag set meanwhile is
        // not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
