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

/**
 * Binding for activity_auth_user_verification. The layout has no variables or expressions, so only view
 * lookup and the dirty flag do any work.
 */
public class ActivityAuthUserVerificationBindingImpl extends ActivityAuthUserVerificationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, tagged
        // "layout/activity_auth_user_verification_0", so the ids take slots 1 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_parent, 1);
        sViewsWithIds.put(R.id.status_icon, 2);
        sViewsWithIds.put(R.id.status, 3);
        sViewsWithIds.put(R.id.period, 4);
        sViewsWithIds.put(R.id.period_hint, 5);
        sViewsWithIds.put(R.id.account_layout, 6);
        sViewsWithIds.put(R.id.account, 7);
        sViewsWithIds.put(R.id.sum_layout, 8);
        sViewsWithIds.put(R.id.sum, 9);
        sViewsWithIds.put(R.id.next_button, 10);
        sViewsWithIds.put(R.id.skip_button, 11);
        sViewsWithIds.put(R.id.sliding_parent, 12);
    }

    public ActivityAuthUserVerificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root plus 12 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivityAuthUserVerificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Each cast index equals the slot in sViewsWithIds.
        super(bindingComponent, root, 0
                , (EditText) bindings[7]
                , (TextInputLayout) bindings[6]
                , (Button) bindings[10]
                , (EditText) bindings[4]
                , (TextView) bindings[5]
                , (KerningTextView) bindings[11]
                , (ActiveSlidingUpPanel) bindings[0]
                , (RelativeLayout) bindings[12]
                , (TextView) bindings[3]
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[1]
                , (EditText) bindings[9]
                , (TextInputLayout) bindings[8]);
        // Clears the layout tag that was used to locate the root during mapping.
        this.slidingLayout.setTag(null);
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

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
        synchronized (this) {
            // Only reads and resets the flags. There are no expressions to apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
