/*
 * Holds the view references for the profile screen, whose root is an ActiveSlidingUpPanel, and
 * keeps the rebind bookkeeping for a layout with nothing to bind. The public constructor has
 * mapBindings fill a 20-slot array from sViewsWithIds, and the private constructor casts each slot
 * and passes the views to the parent class. invalidateAll sets mDirtyFlags and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is non-zero.
 */
package ru.velrefen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.velrefen.R;
import ru.velrefen.widgets.ActiveSlidingUpPanel;

/**
 * Binding for fragment_profile. The layout has no variables or expressions, so only view
 * lookup and the dirty flag do any work.
 */
public class FragmentProfileBindingImpl extends FragmentProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Every bit is set at first, so hasPendingBindings is true until the first executeBindings;
     * invalidateAll in the constructor replaces it with 0x1.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, tagged
        // "layout/fragment_profile_0", so the ids take slots 1 to 19.
        sViewsWithIds = new SparseIntArray();
        // Each slot must match the index cast in the private constructor; content sits in slot 1
        // and is cast to ScrollView, so a slot change needs the same change there.
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.user_name, 2);
        sViewsWithIds.put(R.id.edit_user_name_button, 3);
        sViewsWithIds.put(R.id.phone, 4);
        sViewsWithIds.put(R.id.edit_phone_button, 5);
        sViewsWithIds.put(R.id.edit_email_button, 6);
        sViewsWithIds.put(R.id.email_layout, 7);
        sViewsWithIds.put(R.id.email, 8);
        sViewsWithIds.put(R.id.unapproved_email_layout, 9);
        sViewsWithIds.put(R.id.unapproved_email, 10);
        sViewsWithIds.put(R.id.repeat_email, 11);
        sViewsWithIds.put(R.id.cancel_email, 12);
        sViewsWithIds.put(R.id.organisation_layout, 13);
        sViewsWithIds.put(R.id.organisation, 14);
        sViewsWithIds.put(R.id.items_layout, 15);
        sViewsWithIds.put(R.id.items_parent, 16);
        sViewsWithIds.put(R.id.logout_button, 17);
        sViewsWithIds.put(R.id.progress, 18);
        sViewsWithIds.put(R.id.sliding_parent, 19);
    }

    public FragmentProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the root plus 19 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    /**
     * The root panel in bindings[0] goes to the parent like any other view; arguments follow the
     * parent's parameter order, so the first is bindings[12].
     */
    private FragmentProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Each cast index equals the slot in sViewsWithIds.
        super(bindingComponent, root, 0
                , (TextView) bindings[12]
                , (ScrollView) bindings[1]
                , (ImageView) bindings[6]
                , (ImageView) bindings[5]
                , (ImageView) bindings[3]
                , (TextView) bindings[8]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[16]
                , (Button) bindings[17]
                , (TextView) bindings[14]
                , (LinearLayout) bindings[13]
                , (TextView) bindings[4]
                , (ProgressBar) bindings[18]
                , (TextView) bindings[11]
                , (ActiveSlidingUpPanel) bindings[0]
                , (RelativeLayout) bindings[19]
                , (TextView) bindings[10]
                , (LinearLayout) bindings[9]
                , (TextView) bindings[2]);
        // Clears the tag on the root panel, which this class reaches through slidingLayout.
        this.slidingLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single flag bit is enough because the layout has no variables to track.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // For example, flags of 0x1 after construction give true, and 0 after executeBindings
            // give false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and the value ignored, as the layout declares no variables.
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
        synchronized (this) {
            // Taking and zeroing the flags under one lock keeps a racing invalidateAll from being
            // lost: its bit is either consumed here or left for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
